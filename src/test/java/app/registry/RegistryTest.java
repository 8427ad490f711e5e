/*
 * Checks two lookups. ModelRegistry matches registrations on input and output types across named
 * binding lists. DecoderRegistry returns the first registration whose type accepts the data.
 */
package app.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class RegistryTest {
    /**
     * A ResourceEncoder that does nothing; two instances give the decoder lookup distinct objects
     * to tell apart by identity.
     */
    static final class NamedEncoder implements ResourceEncoder<Object> {
        @Override
        public EncodeStrategy getEncodeStrategy(Options options) {
            return EncodeStrategy.NONE;
        }

        @Override
        public boolean encode(Resource<Object> data, File file, Options options) {
            return false;
        }
    }

    @Test
    public void modelTypesMatchOnInputAndOutputInKeyOrderWithoutRepeats() {
        ModelRegistry registry = new ModelRegistry();
        registry.getOrCreateBindings("second").add(new ModelRegistry.ModelRegistration<>(Object.class, String.class, null));
        registry.getOrCreateBindings("first").add(new ModelRegistry.ModelRegistration<>(Number.class, StringBuilder.class, null));
        registry.getOrCreateBindings("first").add(new ModelRegistry.ModelRegistration<>(String.class, Integer.class, null));
        registry.getOrCreateBindings("second").add(new ModelRegistry.ModelRegistration<>(Integer.class, String.class, null));

        // A registration matches when its input accepts an Integer and its output is a
        // CharSequence: second's (Object, String) and (Integer, String), and first's (Number,
        // StringBuilder). The second key was created first, so String comes first, and its repeat
        // is dropped.
        assertEquals(Arrays.asList(String.class, StringBuilder.class), registry.findMatchingTypes(Integer.class, CharSequence.class));
        // Only (Object, String) takes an Object, and a String is no Integer, so nothing matches.
        assertEquals(Arrays.asList(), registry.findMatchingTypes(Object.class, Integer.class));
    }

    @Test
    public void firstDecoderWhoseTypeTakesTheDataWins() {
        DecoderRegistry registry = new DecoderRegistry();
        NamedEncoder forNumbers = new NamedEncoder();
        NamedEncoder forIntegers = new NamedEncoder();
        registry.registrations.add(new DecoderRegistry.DecoderRegistration(Number.class, forNumbers));
        registry.registrations.add(new DecoderRegistry.DecoderRegistration(Integer.class, forIntegers));

        // Number is registered before Integer and already accepts an Integer, so its encoder wins;
        // nothing accepts a String, which gives null.
        assertSame(forNumbers, registry.findDecoder(Integer.class));
        assertNull(registry.findDecoder(String.class));
    }
}
