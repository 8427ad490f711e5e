/*
 * Refreshes a ShopDetailFragment from a new list of mask items. extraItems is replaced by the
 * list, and the item at selectedPosition becomes freeItem when that index is in range. Whatever
 * freeItem then holds, possibly an item from an earlier list, is shown and its download state
 * applied.
 */
package sticker;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import app.layout.model2.MaskLayer;
import app.util.AppUtils;

public class StickerListObserver implements Observer<List<MaskLayer>> {
    private final ShopDetailFragment fragment;

    public StickerListObserver(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable List<MaskLayer> layers) {
        if (layers != null && fragment.extraItems != null) {
            fragment.extraItems.clear();
            fragment.extraItems.addAll(layers);
            // An index out of range, such as 5 in a three-item list, leaves freeItem unchanged.
            if(fragment.selectedPosition>=0 && fragment.selectedPosition<layers.size()){
                fragment.freeItem = layers.get(fragment.selectedPosition);
            }
            if (fragment.freeItem != null) {
                // maskWidth 1 loads the remote image named by title; any other value loads the
                // local path.
                if (fragment.freeItem.maskWidth == 1) {
                    String url = AppUtils.photoLibBaseUrl() + fragment.freeItem.title;
                    fragment.loadImage(url);
                } else {

                    fragment.loadImage(fragment.freeItem.path);
                }
                if (fragment.freeItem.selected) {
                    fragment.pendingPath = fragment.freeItem.path;
                }
                fragment.updateDownloadState(fragment.freeItem.selected);
            }
        }
    }
}
