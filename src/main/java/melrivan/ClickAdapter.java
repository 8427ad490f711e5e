package melrivan;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.gallery.callbacks.ProgressControl;

import convert.ConvertPhotoFragment;

import di.g_2;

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
                g_2.f(melriVanFragment, "this$0");
                Activity hostActivity = melriVanFragment.w0();
                // A fragment with no host activity makes the click a no-op.
                if (hostActivity != null) {
                    hostActivity.finish();
                    break;
                }
                break;
            case 1:
                ConvertPhotoFragment convertPhotoFragment = (ConvertPhotoFragment) this.field;
                int i = ConvertPhotoFragment.REQUEST_CODE;
                g_2.f(convertPhotoFragment, "this$0");
                ComponentActivity activity = convertPhotoFragment.w0();
                if (activity != null) {
                    // Goes through the activity's back handling instead of finishing directly.
                    activity.onBackPressed();
                    break;
                }
                break;

            default:
                // Any type other than 0 or 1 must carry an ImageHolder, or this cast throws
                // ClassCastException.
                ImageHolder imageHolder = (ImageHolder) this.field;
                int viewType = ImageHolder.VIEW_TYPE;
                g_2.f(imageHolder, "this$0");
                ProgressControl progressControl = imageHolder.selectable;
                // A holder with no selectable ignores the click.
                if (progressControl != null) {
                    progressControl.onSeekTo(imageHolder.e());
                    break;
                }
                break;

        }
    }

}
