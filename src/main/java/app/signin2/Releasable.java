/*
 * Contract for an object whose resources are freed by calling release.
 */
package app.signin2;

public interface Releasable {
    void release();
}
