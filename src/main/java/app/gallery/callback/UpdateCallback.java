/*
 * Single-method callback interface with no arguments or result.
 */
package app.gallery.callback;

public interface UpdateCallback {
    void onUpdate();
}
