/*
 * Keeps an ordered list of encoder registrations and looks one up by data class.
 */
package app.registry;

import java.util.ArrayList;

import com.bumptech.glide.load.ResourceEncoder;

public final class DecoderRegistry {

    public static final class DecoderRegistration<T> {
        public final Class<T> dataType;
        public final ResourceEncoder<T> decoder;

        public DecoderRegistration(Class<T> dataType, ResourceEncoder<T> decoder) {
            this.dataType = dataType;
            this.decoder = decoder;
        }
    }

    /**
     * Returns the first registration whose dataType is dataClass or a supertype of it, or null
     * when none matches. Order decides the result: with Object registered before String, a String
     * query gets the Object encoder.
     */
    public final synchronized <Z> ResourceEncoder<Z> findDecoder(Class<Z> dataClass) {
        int size = registrations.size();

        for (int i = 0; i < size; i++) {
            DecoderRegistration registration = (DecoderRegistration) registrations.get(i);
            if (registration.dataType.isAssignableFrom(dataClass)) {
                return registration.decoder;
            }
        }

        return null;
    }

    public final ArrayList registrations = new ArrayList();
}
