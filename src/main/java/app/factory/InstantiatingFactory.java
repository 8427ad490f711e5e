/*
 * Builds a new T on each create call by calling the stored class's no-argument constructor through
 * reflection. Any failure, checked or not, is rethrown as is rather than wrapped.
 */
package app.factory;

public final class InstantiatingFactory<T> implements InstanceFactory<T> {
    public final Class<? extends T> clazz;

    public InstantiatingFactory(Class<? extends T> cls) {
        this.clazz = cls;
    }

    @Override
    public final T create() {
        try {
            return this.clazz.newInstance();
        } catch (Throwable throwable) {
            // sneakyThrow never returns, and the throw keyword lets the compiler see that create
            // ends here.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
