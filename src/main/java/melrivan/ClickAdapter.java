package melrivan;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.gallery.callbacks.ProgressControl;

// [joins with camera-video-ai] import convert.ConvertPhotoFragment;

import kotlin.jvm.internal.Intrinsics;

import holder.ImageHolder;

/**
 * One listener class serves three click targets: type picks the branch, and field must be the
 * object that branch casts to.
 */
public final class ClickAdapter implements View.OnClickListener {
    public final int type;
    public final Object field;

    public ClickAdapter(Object field, int which) {
        this.type = which;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MelriVanFragment melriVanFragment = (MelriVanFragment) this.field;
                // The static reads in these cases only trigger class initialization.
                int requestCode = MelriVanFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(melriVanFragment, "this$0");
                Activity hostActivity = melriVanFragment.getActivity();
                // A fragment with no host activity makes the click a no-op.
                if (hostActivity != null) {
                    hostActivity.finish();
                    break;
                }
                break;
            // [joins with camera-video-ai] case 1:
                // [joins with camera-video-ai] ConvertPhotoFragment convertPhotoFragment = (ConvertPhotoFragment) this.field;
                // [joins with camera-video-ai] int i = ConvertPhotoFragment.REQUEST_CODE;
                // [joins with camera-video-ai] Intrinsics.checkNotNullParameter(convertPhotoFragment, "this$0");
                // [joins with camera-video-ai] ComponentActivity activity = convertPhotoFragment.w0();
                // [joins with camera-video-ai] if (activity != null) {
                    // [joins with camera-video-ai] // Goes through the activity's back handling instead of finishing directly.
                    // [joins with camera-video-ai] activity.onBackPressed();
                    // [joins with camera-video-ai] break;
                // [joins with camera-video-ai] }
                // [joins with camera-video-ai] break;

            default:
                // Any type other than 0 or 1 must carry an ImageHolder, or this cast throws
                // ClassCastException.
                ImageHolder imageHolder = (ImageHolder) this.field;
                int viewType = ImageHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(imageHolder, "this$0");
                ProgressControl progressControl = imageHolder.getSelectable();
                // A holder with no selectable ignores the click.
                if (progressControl != null) {
                    progressControl.onSeekTo(imageHolder.getBindingAdapterPosition());
                    break;
                }
                break;

        }
    }

}
