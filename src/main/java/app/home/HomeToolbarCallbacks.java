/*
 * Serves the camera home screen both as a toolbar menu listener and as a bitmap loader callback,
 * with one target whose type must suit the role in use. A loaded bitmap is shown in the target
 * image view, and a tap on the search item adds an editor fragment built from the activity's
 * intent extras.
 */
package app.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.gallery.viewer.EditorFragment;
import app.image.BitmapLoader;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.simple.ext.AppCompatActivityKt;

import db.InterstitialCompanion;

import net.fenvaro.android.xmlparser.activity.PromotionInterstitialActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HomeToolbarCallbacks implements Toolbar.OnMenuItemClickListener, BitmapLoader.Callback {

    /**
     * Must be an AppCompatImageView when used as a loader callback and a LibCameraHomeActivity
     * when used as a menu listener; each method casts it and throws on a mismatch.
     */
    public final KeyEvent.Callback target;

    public HomeToolbarCallbacks(KeyEvent.Callback target) {
        this.target = target;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        AppCompatImageView target = (AppCompatImageView) this.target;

        InterstitialCompanion companion = PromotionInterstitialActivity.COMPANION;

        // Nothing changes when loading yielded no bitmap.
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        LibCameraHomeActivity this$0 = (LibCameraHomeActivity) this.target;
        int DEFAULT_TAB_INDEX = LibCameraHomeActivity.DEFAULT_TAB_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (it.getItemId() == R.id.action_search) {
            int position = EditorFragment.INITIAL_POSITION;
            Intent intent = this$0.getIntent();
            // Without an intent or extras the bundle is null, so the editor fragment is created
            // without arguments.
            Bundle bundle = intent == null ? null : intent.getExtras();
            addEditorFragment(bundle, this$0, R.id.child_fragment_container);
            // True consumes the tap; ids other than the search item return false.
            return true;
        }
        return false;
    }

    private void addEditorFragment(Bundle bundle, LibCameraHomeActivity activity, int id) {
        Fragment fragment = new EditorFragment();
        fragment.setArguments(bundle);
        // The remaining arguments are the defaults: added to the back stack, state loss allowed.
        AppCompatActivityKt.addFragmentInActivity(activity, fragment, id, EditorFragment.class.getSimpleName(), true, true);
    }
}
