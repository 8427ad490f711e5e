/*
 * Click handler that closes its dialog and then asks AppDataHelper to launch another app by
 * package name, passing the fixed collageId string along.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.gallery.dialog.BaseDialog;

import appdata.AppDataHelper;

public final class DismissAndLaunchListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;
    public final String collageId = "collage1";

    public DismissAndLaunchListener(BaseDialog dialog, FragmentActivity context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Context context = this.context;
        String collageId = this.collageId;
        // The dialog is dismissed before the launch call, so it is closed even if launching
        // throws.
        dialog.dismiss();
        AppDataHelper.launchApp(context, "videoeditor.effect.videomaker", collageId);
    }
}
