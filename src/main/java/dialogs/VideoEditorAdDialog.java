/*
 * Shows a promotional dialog styled for dark or light mode that touches outside it cannot cancel.
 * It first makes sure the ThemeManager singleton exists and points at the current activity,
 * reading the saved theme mode from preferences only when it creates the singleton. It then
 * inflates the layout with a themed inflater. Confirm is wired to DismissAndLaunchListener and
 * cancel to ActionClickListener with code 4.
 */
package dialogs;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;

import app.gallery.dialog.BaseDialog;
import app.settings2.PrefsManager;
import app.system.ThemeManager;

import collage.photocollage.editor.collagemaker.R;

import listener.ActionClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class VideoEditorAdDialog {

    public static void show(FragmentActivity activity) {
        ThemeManager current = ThemeManager.instance;
        // Creates the singleton lazily; when key_theme was never saved, the theme mode defaults to
        // -1.
        if (current == null)
        {
            ThemeManager themeHelper = new ThemeManager();
            PrefsManager prefs = PrefsManager.Companion.getInstance(activity);
            themeHelper.themeMode = prefs.defaultPrefs.getInt("key_theme", -1);
            themeHelper.contextRef = new WeakReference<>(activity);
            ThemeManager.instance = themeHelper;
        }
        else
        {
            // An existing instance keeps its theme mode, and only its context is refreshed. The
            // reference is weak, so the singleton does not keep the activity alive.
            current.contextRef = new WeakReference<>(activity);
        }
        ThemeManager themeManager = ThemeManager.instance;
        Intrinsics.checkNotNull(themeManager);
        boolean dark = themeManager.isDarkTheme();
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, dark ? R.style.CGallery_Dialog_Control_Dark : R.style.CGallery_Dialog_Control_Light);

        // cloneInContext makes the inflated views use the dialog style chosen above rather than
        // the activity theme.
        View contentView = LayoutInflater.from(activity).cloneInContext(wrapper).inflate(R.layout.cgallery_dialog_video_editor_ad, null, false);
        final BaseDialog dialog = new BaseDialog(activity);
        contentView.findViewById(R.id.confirm).setOnClickListener(new DismissAndLaunchListener(dialog, activity));
        contentView.findViewById(R.id.cancel).setOnClickListener(new ActionClickListener(dialog, 4));
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
