/*
 * Groups decoder registrations under string keys and remembers the keys in first-seen order, so
 * lookups scan the groups in that order.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.ResourceDecoder;

public final class ModelRegistry {

    public static final class ModelRegistration<T, R> {
        public final Class<T> inputType;
        public final Class<R> outputType;
        public final ResourceDecoder<T, R> transformer;

        public ModelRegistration(Class<T> inputType, Class<R> outputType, ResourceDecoder<T, R> transformer) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.transformer = transformer;
        }
    }

    public final ArrayList orderedKeys = new ArrayList();
    public final HashMap bindingsByKey = new HashMap();

    /**
     * Adds the key to orderedKeys only the first time it is seen and creates its empty list
     * lazily. The live list is returned, so registrations added to it later show up in
     * findMatchingTypes.
     */
    public final synchronized List<ModelRegistration<?, ?>> getOrCreateBindings(String key) {
        if (!orderedKeys.contains(key)) {
            orderedKeys.add(key);
        }

        List<ModelRegistration<?, ?>> bindings = (List<ModelRegistration<?, ?>>) bindingsByKey.get(key);

        if (bindings == null) {
            bindings = new ArrayList<>();
            bindingsByKey.put(key, bindings);
        }

        return bindings;
    }

    /**
     * Collects, without duplicates, the outputType of every registration that accepts input and
     * produces something assignable to output. For example, a registration from InputStream to
     * Bitmap matches input FileInputStream with output Object, and Bitmap is added only once even
     * if it is registered under two keys.
     */
    public final synchronized ArrayList findMatchingTypes(Class input, Class output) {
        ArrayList matches = new ArrayList();

        for (String key : (ArrayList<String>) orderedKeys) {
            List<ModelRegistration<?, ?>> bindings = (List<ModelRegistration<?, ?>>) bindingsByKey.get(key);
            if (bindings == null) continue;

            for (ModelRegistration<?, ?> registration : bindings) {
                boolean keyMatches = registration.inputType.isAssignableFrom(input)
                        && output.isAssignableFrom(registration.outputType);

                if (keyMatches && !matches.contains(registration.outputType)) {
                    matches.add(registration.outputType);
                }
            }
        }

        return matches;
    }
}
