/*
 * Minimal factory interface that returns a value of T on each call.
 */
package imaging;

public interface Supplier<T> {

    T get();
}
