/*
 * Opens a gallery picker for a result, either from an activity or from a fragment, so that the
 * result returns to whichever one started it, with requestCode.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.simple.GalleryPicker;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

import launcher.EditorLauncher;

public final class GallerySelectLauncher implements EditorLauncher {
    @Override
    public final void launch(Activity activity, Fragment fragment, int requestCode) {
        // Without a fragment, the activity starts the picker through GalleryPicker; with one, the
        // fragment starts CGallerySelectActivity itself so the result is delivered to that
        // fragment.
        if (fragment == null) {
            GalleryPicker.startSelect(activity, requestCode, 1, 1);
        } else {
            Context context = fragment.getContext();
            // A fragment not attached to a context gets no picker and no error; nothing is
            // launched.
            if (context != null) {
                Intent intent = new Intent(context, CGallerySelectActivity.class);
                Bundle bundle = new Bundle();
                // Sets both selection-count bounds to 1 and every boolean option to false except
                // args-finish-activity; the media type value is passed as it stands.
                bundle.putInt("args-media-type", 2);
                bundle.putInt("args-max-select-count", 1);
                bundle.putInt("args-min-select-count", 1);
                bundle.putBoolean("args-contain-video-4K", false);
                bundle.putBoolean("args-finish-activity", true);
                bundle.putBoolean("key-full-screen", false);
                bundle.putBoolean("args-contain-camera-btn", false);
                bundle.putBoolean("args-contain-sample", false);
                bundle.putBoolean("args-filter-out-gif", false);
                bundle.putBoolean("args-dark-theme", false);
                intent.putExtras(bundle);
                fragment.startActivityForResult(intent, requestCode, null);
            }
        }
    }
}
