/*
 * Supplier that builds a new instance of the stored class on each get call through its no-argument
 * constructor.
 */
package imaging;

public final class ClassSupplier<T> implements Supplier<T> {
    public final Class<? extends T> type;

    public ClassSupplier(Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public final T get() {
        try {
            return type.newInstance();
        } catch (Throwable e) {
            // Failures such as a missing or inaccessible constructor propagate unwrapped, and
            // sneakyThrow never actually returns.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions from newInstance without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
