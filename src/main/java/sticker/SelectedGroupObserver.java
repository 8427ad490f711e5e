/*
 * Shows the chosen group item in a ShopDetailFragment. The emitted value always replaces
 * splicingItem, even when null. A non-null item's image loads from its remark as given when
 * blurWidth is 0, otherwise from the photo library base URL plus the remark. Its path becomes
 * pendingPath if selected, and the download state follows selected.
 */
package sticker;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.layout.model2.BlurLayer;
import app.util.AppUtils;

public class SelectedGroupObserver implements Observer<BlurLayer> {
    private final ShopDetailFragment fragment;

    public SelectedGroupObserver(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable BlurLayer layer) {
        fragment.splicingItem = layer;
        if (layer != null) {
            if (layer.blurWidth == 0) {
                fragment.loadImage(layer.remark);
            } else {
                String url = AppUtils.photoLibBaseUrl() + fragment.splicingItem.remark;
                fragment.loadImage(url);
            }
            if (fragment.splicingItem.selected) {
                fragment.pendingPath = fragment.splicingItem.path;
            }
            fragment.updateDownloadState(fragment.splicingItem.selected);
        }
    }
}
