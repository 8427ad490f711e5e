/*
 * Contract for an operation over a Result that can be cancelled.
 */
package app.signin2;

public interface Cancelable<R extends Result> {
    void cancel();
}
