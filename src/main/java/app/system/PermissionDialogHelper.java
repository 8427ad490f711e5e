/*
 * Callback that, once a dialog view has been inflated, wraps it in a non-cancelable AlertDialog
 * asking for media access, but only on API 34 and above; on earlier versions it does nothing. The
 * title is a permission string with the app's label inserted, rendered from HTML. Choosing a radio
 * option is handled by PermissionOptionListener, which acts on the choice and dismisses the
 * dialog. When allowSettings is set, the first option is hidden and the second is relabeled to go
 * to settings.
 */
package app.system;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.gallery.simple.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionDialogHelper implements DialogViewListener {
    /**
     * When true, only the settings route is offered to the user.
     */
    public final boolean allowSettings;

    public final AppCompatActivity activity;

    public PermissionDialogHelper(BaseActivity activity, boolean allowSettings) {
        this.activity = activity;
        this.allowSettings = allowSettings;
    }

    @Override
    public final void onViewReady(View dialogView) {
        AppCompatActivity activity = this.activity;
        boolean allow = this.allowSettings;
        Intrinsics.checkNotNullParameter(activity, "$this_showPermissionDialog");
        Intrinsics.checkNotNullParameter(dialogView, "view");
        if (Build.VERSION.SDK_INT >= 34) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);
            // Not cancelable, so the dialog closes only when an option is chosen.
            builder.setCancelable(false);
            // Created before the option listener is attached, because the listener needs this
            // dialog to dismiss it.
            AlertDialog dialog = builder.create();
            if (allow) {
                View cancelBtn = dialogView.findViewById(R.id.option1);
                Intrinsics.checkNotNullExpressionValue(cancelBtn, "view.findViewById<RadioButton>(R.id.option1)");
                cancelBtn.setVisibility(View.GONE);
                ((RadioButton) dialogView.findViewById(R.id.option2)).setText(R.string.cgallery_goto_settings);
            }
            AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(R.id.title);
            // The application's label resource gives its display name for the title.
            String applicationName = activity.getString(activity.getApplicationInfo().labelRes);
            Intrinsics.checkNotNullExpressionValue(applicationName, "context.getString(contex…applicationInfo.labelRes)");
            String allPermission = activity.getString(R.string.cgallery_dialog_permission_title, applicationName);
            Intrinsics.checkNotNullExpressionValue(allPermission, "context.getString(\n     …bel\n                    )");
            // Flag 0 is HtmlCompat's legacy mode.
            title.setText(Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(allPermission, 0) : Html.fromHtml(allPermission));
            ((RadioGroup) dialogView.findViewById(R.id.options)).setOnCheckedChangeListener(new PermissionOptionListener(activity, dialog));
            // A transparent window background means only the inflated layout's own drawing shows.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.show();
        }
    }
}
