/*
 * Handles a click according to kind, applied to the stored target: kind 0 calls c on a
 * CollageSettingActivity's back-press dispatcher, kind 1 asks a TimeLocationMoreFragment's
 * activity to go back, and every other kind switches masking of the text field held by a
 * PasswordToggleEndIconDelegate. The target must be the type its kind expects, or the cast throws
 * ClassCastException.
 */
package sticker.shop.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.fenvaro.photos.collage.view.CollageSettingActivity;
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationMoreFragment;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;

final public class ViewClickListener implements View.OnClickListener{

    public final Object target;

    public final int kind;
    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity activity;
        switch (kind) {
            case 0:
                CollageSettingActivity collageSettingActivity = (CollageSettingActivity) target;
                collageSettingActivity.getOnBackPressedDispatcher().c();
                break;
            case 1:
                TimeLocationMoreFragment timeLocationMoreFragment = (TimeLocationMoreFragment) target;
                // getActivity returns null while the fragment is detached, and then the click does
                // nothing.
                activity = timeLocationMoreFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            default:
                // Toggles password visibility while keeping the cursor position
                PasswordToggleEndIconDelegate passwordToggleDelegate = (PasswordToggleEndIconDelegate) target;
                TextView editText = passwordToggleDelegate.f;
                if (editText != null) {
                    int selection = editText.getSelectionEnd();
                    TextView textView = passwordToggleDelegate.f;
                    // isShow is true while the text is masked; the masking is then removed,
                    // otherwise the password transformation is applied.
                    boolean isShow = (textView != null) && (textView.getTransformationMethod() instanceof PasswordTransformationMethod);
                    if (isShow) {
                        passwordToggleDelegate.f.setTransformationMethod(null);
                    } else {
                        passwordToggleDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd gives -1 when there is no selection, so the cursor is only
                    // restored for a real position.
                    if (selection >= 0) {
                        passwordToggleDelegate.f.setSelection(selection);
                    }
                    passwordToggleDelegate.q();
                }
        }
    }
}
