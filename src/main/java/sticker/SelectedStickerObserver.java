/*
 * Shows the chosen poster in a ShopDetailFragment. When the fragment's items list exists, a
 * non-null item becomes posterItem and its image always loads from the photo library base URL plus
 * remark. A selected item's path becomes pendingPath, and the download state follows selected.
 */
package sticker;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.layout.model2.DoodleLayer;
import app.util.AppUtils;

public class SelectedStickerObserver implements Observer<DoodleLayer> {
    private final ShopDetailFragment fragment;

    public SelectedStickerObserver(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable DoodleLayer layer) {

        if (layer != null && fragment.items != null) {
            fragment.posterItem = layer;
            String imgPath = AppUtils.photoLibBaseUrl() + fragment.posterItem.remark;
            if (fragment.posterItem.selected) {
                fragment.pendingPath = fragment.posterItem.path;
            }
            fragment.loadImage(imgPath);
            fragment.updateDownloadState(fragment.posterItem.selected);
        }
    }
}
