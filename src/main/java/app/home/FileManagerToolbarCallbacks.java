/*
 * Acts as both a toolbar menu listener and a bitmap loader callback for the file manager home
 * screen, reading one target whose type depends on which role the instance plays. As a loader
 * callback it shows a loaded bitmap in an image view; as a menu listener it opens an editor
 * fragment when the search item is tapped.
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

import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.ext.AppCompatActivityKt;

import kotlin.jvm.internal.Intrinsics;

public final class FileManagerToolbarCallbacks implements Toolbar.OnMenuItemClickListener, BitmapLoader.Callback {

    /**
     * Cast to AppCompatImageView in onBitmapLoaded and to LibFileManagerHomeActivity in
     * onMenuItemClick, so an instance must only be registered for the role matching its target.
     */
    public final KeyEvent.Callback target;

    public FileManagerToolbarCallbacks(KeyEvent.Callback target) {
        this.target = target;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        AppCompatImageView target = (AppCompatImageView) this.target;

        String TAG = net.fenvaro.android.xmlparser.widget.dialog.PromotionDialog.TAG;
        // A null bitmap leaves the view's current image in place.
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        LibFileManagerHomeActivity this$0 = (LibFileManagerHomeActivity) this.target;
        int initialTabIndex = LibFileManagerHomeActivity.initialTabIndex;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (it.getItemId() == R.id.action_search) {
            int position = EditorFragment.INITIAL_POSITION;
            Intent intent = this$0.getIntent();
            // Null when the activity has no intent or the intent has no extras; the fragment then
            // gets no arguments.
            Bundle bundle = intent == null ? null : intent.getExtras();
            addEditorFragment(bundle, this$0, R.id.child_fragment_container);
            // Returning true marks the tap handled; any other item id returns false.
            return true;
        }
        return false;
    }

    private void addEditorFragment(Bundle bundle, LibFileManagerHomeActivity activity, int id) {
        Fragment fragment = new EditorFragment();
        fragment.setArguments(bundle);
        // The remaining arguments are the defaults: added to the back stack, state loss allowed.
        AppCompatActivityKt.addFragmentInActivity(activity, fragment, id, EditorFragment.class.getSimpleName(), true, true);
    }
}
