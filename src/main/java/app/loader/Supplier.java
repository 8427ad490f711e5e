/*
 * Declares a factory with one method, create, that produces a T.
 */
package app.loader;

public interface Supplier<T> {
    T create();
}
