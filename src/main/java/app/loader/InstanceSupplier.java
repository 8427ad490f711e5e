/*
 * Creates instances of a fixed class through its no-argument constructor. Any failure from
 * newInstance reaches the caller unchanged instead of being wrapped.
 */
package app.loader;

public final class InstanceSupplier<T> implements Supplier<T> {
    public final Class<? extends T> clazz;

    public InstanceSupplier(Class<? extends T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T create() {
        try {
            return clazz.newInstance();
        } catch (Throwable t) {
            // sneakyThrow always throws, so this throw is never reached; it only lets create end
            // without a return value.
            throw sneakyThrow(t);
        }
    }

    // Rethrows the throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
