/*
 * Runs one of three deferred UI actions picked by an integer selector, casting the stored target
 * to the type that selector expects and calling into it. Selector and target are fixed at
 * construction, so a target of the wrong type for its selector fails with a ClassCastException
 * when run.
 */
package sticker;

import com.fenvaro.lib.photos.stickershop.model.ShopCenterGroup;
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int selector; // 区分不同类的选择器
    public DispatchRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void run() {
        // Selector 0 adjusts the sticker shop's recycler views, 1 refreshes the camera album
        // through the home activity's view model, 2 reloads a media fragment's data, and any other
        // value does nothing.
        switch (selector) {
            case 0:
                StickerShopFragment2 t = (StickerShopFragment2) target;
                // Assumes currentPagerPosition is a valid index into centerGroups. Types other than
                // poster and filmstrip change nothing.
                if (((ShopCenterGroup) t.centerGroups.get(t.currentPagerPosition)).type == ShopCenterGroup.EditCenterType.poster) {
                    t.animateRecyclerView(t.posterRecyclerView, t.posterRecyclerHeight, 0);
                } else if (((ShopCenterGroup) t.centerGroups.get(t.currentPagerPosition)).type == ShopCenterGroup.EditCenterType.filmstrip) {
                    // In filmstrip mode both lists are animated: the poster list with 4 and the
                    // splicing list with 0.
                    t.animateRecyclerView(t.posterRecyclerView, t.posterRecyclerHeight, 4);
                    t.animateRecyclerView(t.splicingRecyclerView, t.splicingRecyclerHeight, 0);
                }
                break;
            case 1:
                LibCameraHomeActivity t1 = (LibCameraHomeActivity) target;
                int defaultTabIndex = LibCameraHomeActivity.DEFAULT_TAB_INDEX;
                t1.viewModel.getValue().refreshCameraAlbum();
                break;
            case 2:

                BaseMediaFragment t2 = (BaseMediaFragment) target;
                int selectNum = BaseMediaFragment.DEFAULT_POSITION;
                t2.reloadData();
                break;
            default:
                // [library internal] com.google.android.material.timepicker.b_2 t3 = (com.google.android.material.timepicker.b_2) target;
                // [library internal] t3.r();
                break;
        }
    }
}
