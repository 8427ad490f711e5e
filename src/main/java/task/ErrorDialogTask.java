/*
 * Runs one of two deferred actions chosen by kind. Kind 0 forwards the code and extra to a profile
 * installer diagnostics callback. Any other kind shows a video error dialog on a GalleryVideoView.
 * That path builds the dialog once and caches it on the view, shows it only while the view is
 * attached and the dialog is hidden, and then styles its window from the ThemeManager singleton,
 * creating it if absent. The types of target and extra depend on kind, so callers must pair them
 * to match.
 */
package task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import app.gallery.player.DismissClickListener;
import app.settings2.PrefsManager;
import app.system.ThemeManager;
import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ErrorDialogTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int code;
    public final Object extra;

    /**
     * The argument order is code first and then kind, which differs from the field order.
     */
    public ErrorDialogTask(int code, int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int taskKind = kind;
        Object targetObject = target;
        int errorCode = code;
        switch (taskKind) {
            case 0:
                androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback callback = (androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback) targetObject;
                callback.onResultReceived(errorCode, this.extra);
                return;
            default:
                GalleryVideoView galleryVideoView = (GalleryVideoView) targetObject;
                // On this path extra must be a Context; it feeds ThemeManager, while the dialog is
                // built from the view's own context.
                Context context = (Context) this.extra;
                int zeroValue = GalleryVideoView.ZERO_VALUE;
                // These throw if either object is null, before any dialog work starts.
                Intrinsics.checkNotNullParameter(galleryVideoView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                // A null window token means the view is not attached, so nothing is shown.
                if (galleryVideoView.getWindowToken() != null) {
                    AlertDialog alertDialog = galleryVideoView.getDialog();
                    boolean shouldShow = false;
                    if (alertDialog == null) {
                        // Code 200 selects the progressive-playback message and any other code
                        // gets the generic one; the message is fixed when the dialog is first
                        // built, so later codes reuse it.
                        int messageRes = errorCode == 200 ? R.string.cgallery_VideoView_error_text_invalid_progressive_playback : R.string.cgallery_VideoView_error_text_unknown;
                        AlertDialog.Builder builder = new AlertDialog.Builder(galleryVideoView.getContext());
                        builder.setMessage(messageRes).setPositiveButton(android.R.string.ok, new DismissClickListener()).setCancelable(false);
                        galleryVideoView.setDialog(builder.create());
                    }
                    Dialog dialog = galleryVideoView.getDialog();
                    // Prevents showing a dialog that is already visible.
                    if (dialog != null && !dialog.isShowing()) {
                        shouldShow = true;
                    }
                    if (shouldShow) {
                        try {
                            Dialog dialog2 = galleryVideoView.getDialog();
                            Intrinsics.checkNotNull(dialog2);
                            dialog2.show();
                            ThemeManager themeManager = ThemeManager.instance;
                            // The singleton is created lazily from the saved key_theme preference,
                            // which defaults to -1, or else it is given the current context.
                            if (themeManager == null) {
                                ThemeManager manager = new ThemeManager();
                                manager.themeMode = PrefsManager.Companion.getInstance(context).defaultPrefs.getInt("key_theme", -1);
                                manager.contextRef = new WeakReference<>(context);
                                ThemeManager.instance = manager;
                            } else {
                                themeManager.contextRef = new WeakReference<>(context);
                            }
                            ThemeManager themeManager2 = ThemeManager.instance;
                            Intrinsics.checkNotNull(themeManager2);
                            // Dark themes get the dark dialog background; if the window is null,
                            // no background is set.
                            int backgroundRes = themeManager2.isDarkTheme() ? R.color.dark_dialog_bg : R.color.dialog_bg;
                            Dialog dialog3 = galleryVideoView.getDialog();
                            Intrinsics.checkNotNull(dialog3);
                            Window window = dialog3.getWindow();
                            if (window != null) {
                                window.setBackgroundDrawableResource(backgroundRes);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            Log.e("GalleryVideoView", "mErrorDialog show error", e);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
