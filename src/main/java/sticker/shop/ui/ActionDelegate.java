/*
 * Implements four unrelated callback interfaces in one class; each method casts the stored target
 * to the type it expects and hands the event to it. c returns the l result of a
 * BottomSheetDragHandleView target, a loaded bitmap is set on an AppCompatImageView only when
 * non-null, an activity result goes to a static HomePageActivity method, and a menu click goes to
 * BaseGalleryDetailFragment and is always reported as consumed. A target of the wrong type for the
 * called method throws ClassCastException.
 */
package sticker.shop.ui;

import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.s0_2;

import com.fenvaro.photos.collage.view.HomePageActivity;
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import image.BitmapLoader;

import r0.j_2;

final public class ActionDelegate implements ActivityResultCallback, s0_2.a_2, j_2, BitmapLoader.BitmapLoadListener {

    public final Object target;

    public ActionDelegate(Object target) {
        this.target = target;
    }

    @Override
    public final boolean c(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) target;
        return bottomSheetDragHandleView.l();
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        AppCompatImageView imageView = (AppCompatImageView)this.target;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

    }

    @Override
    public final void onActivityResult(Object result) {
        HomePageActivity.onStartAgainResult((HomePageActivity) target, (ActivityResult) result);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        BaseGalleryDetailFragment.handleMenuItemClick((BaseGalleryDetailFragment)this.target, item);
        return true;
    }
}
