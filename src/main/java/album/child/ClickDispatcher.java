/*
 * Turns a click into an exit action for one of three fragments, picked by the dispatcherId fixed
 * at construction: id 0 asks the album fragment's activity to handle back, id 1 finishes the
 * cutout fragment's activity, and any other id runs the pin fragment's exit, which either finishes
 * the activity or pops the back stack. The target must be the fragment type its id expects.
 */
package album.child;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment;
import com.fenvaro.pinview.fragment.PinFragment;

import pin.PrivatePinListener;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Chooses the onClick branch; only 0 and 1 have their own cases, so every other value,
     * negative ones included, takes the pin path.
     */
    public final int dispatcherId;

    /**
     * Cast in onClick to the type its dispatcherId expects, so a mismatched pair throws
     * ClassCastException on the first click, not at construction.
     */
    public final Fragment target;

    public ClickDispatcher(int dispatcherId, Fragment target) {
        this.dispatcherId = dispatcherId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.dispatcherId) {
            case 0:
                AlbumChildFragment albumFragment = (AlbumChildFragment) this.target;
                int flag = AlbumChildFragment.DEFAULT_STATE;
                ComponentActivity albumActivity = albumFragment.getActivity();
                // A fragment without an activity makes the click do nothing.
                if (albumActivity != null) {
                    albumActivity.onBackPressed();
                    return;
                }
                return;
            case 1:
                CutoutChildrenFragment cutoutFragment = (CutoutChildrenFragment) this.target;
                int sourceType = CutoutChildrenFragment.DEFAULT_FILE_SOURCE_TYPE;
                Activity cutoutActivity = cutoutFragment.getActivity();
                if (cutoutActivity != null) {
                    cutoutActivity.finish();
                    return;
                }
                return;
            default:
                PinFragment pinFragment = (PinFragment) this.target;
                int state = PinFragment.DEFAULT_STATE;
                // prepareExit runs before the decision. The activity finishes only when a listener
                // exists and isCancelable returns true; otherwise an AppCompatActivity activity's fragment
                // manager pops its back stack.
                pinFragment.prepareExit();
                Activity pinActivity = pinFragment.getActivity();
                PrivatePinListener privatePinListener = pinFragment.pinListener;
                if (privatePinListener == null || !privatePinListener.isCancelable()) {
                    if (pinActivity instanceof AppCompatActivity) {
                        ((AppCompatActivity) pinActivity).getSupportFragmentManager().popBackStack();
                        return;
                    }
                    // An activity that is null or not an AppCompatActivity leaves prepareExit as
                    // the click's only effect.
                    return;
                } else if (pinActivity != null) {
                    pinActivity.finish();
                    return;
                } else {
                    return;
                }
        }
    }
}
