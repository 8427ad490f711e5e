/*
 * Reports how many media items are currently picked.
 */
package media.gallery.library.base.listener;

public interface SelectionCountProvider {
    int getSelectedCount();
}
