/*
 * Keeps type and encoder pairs in a plain list; each registration entry is immutable once built.
 */
package app.registry;

import java.util.ArrayList;

import com.bumptech.glide.load.Encoder;

public final class TypeRegistry {

    public static final class TypeRegistration<T> {
        public final Class<T> type;
        public final Encoder<T> encoder;

        public TypeRegistration(Class<T> type, Encoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    public final ArrayList registrations = new ArrayList();
}
