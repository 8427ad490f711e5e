/*
 * Callback contract for going back, fragment changes, a layer chosen at a position, and refresh.
 */
package app.gallery.callback;

import androidx.fragment.app.Fragment;

import app.layout.model2.KeyframeLayer;

public interface GalleryActionListener {
    void onBack();

    void onFragmentChanged(Fragment fragment);

    void onMediaSelected(KeyframeLayer layer, int position);

    void refresh();
}
