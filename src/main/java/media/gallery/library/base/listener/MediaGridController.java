/*
 * Lets a caller ask a media grid to redraw the cell at one adapter position.
 */
package media.gallery.library.base.listener;

public interface MediaGridController {
    void refreshItem(int position);
}
