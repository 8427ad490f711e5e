/*
 * A Builder collects DialogParams, an optional view binder and an optional cancel callback, and
 * create hands them to a new CommonDialog. The fragment applies the theme and cancelability in
 * onCreate. In onCreateView it inflates params.layoutId and lets the binder wire it. In onStart,
 * once the dialog and its window exist, it sets the window size, background, outside-touch
 * cancelling and hidden system bars.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;

import modules.features.imaging.processing.common.ViewUtils;

/**
 * A dialog built from a layout: the builder's params give its theme, size, background and
 * cancelling, its view binder wires the inflated layout, and its cancel callback hears a cancel.
 */
public class CommonDialog extends AppCompatDialogFragment {
    public DialogParams params = new DialogParams();
    public DialogViewBinder viewBinder;
    public DialogCancelCallback cancelCallback;

    public static class DialogParams {
        public int themeResId;
        public int layoutId;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Zero means no background resource, and onStart then keeps the window's own background.
         */
        public int backgroundId;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean hideStatusBar;
        public boolean hideNavigationBar;
    }

    public interface DialogCancelCallback {
        void onCancel();
    }

    public abstract static class DialogViewBinder {
        public abstract void bindView(CommonDialog dialog, View view);
    }

    public static class Builder {
        public final DialogParams params = new DialogParams();
        public DialogCancelCallback cancelCallback;
        public DialogViewBinder viewBinder;

        public Builder(int themeResId) {
            params.themeResId = themeResId;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog();
            // The params object is shared, not copied, so changing the builder's params after
            // create also changes this dialog.
            dialog.params = params;
            dialog.viewBinder = viewBinder;
            dialog.cancelCallback = cancelCallback;
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated by the system: the builder's params, binder and callback are gone, so it closes.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
        setStyle(STYLE_NO_TITLE, params.themeResId);
        setCancelable(params.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A recreated instance has only default params and no binder, so it returns no view
            // while it dismisses itself.
            return null;
        }
        View view = inflater.inflate(params.layoutId, container, false);
        if (viewBinder != null) {
            viewBinder.bindView(this, view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // When there is no dialog or window, for example after setShowsDialog(false), there is
        // nothing to size.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setLayout(params.width, params.height);
        if (params.backgroundId != 0) {
            window.setBackgroundDrawableResource(params.backgroundId);
        }
        // Either flag leads to the same hideSystemBars call; the two flags are not handled
        // separately.
        if (params.hideStatusBar || params.hideNavigationBar) {
            ViewUtils.hideSystemBars(window);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a cancel, such as back or an outside touch while cancelable, reaches the callback;
        // a plain dismiss does not.
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }
}
