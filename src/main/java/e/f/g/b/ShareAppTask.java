/*
 * Handles the bridge's shareApp call. It fills promotion_game_share_text with the app name and the
 * Play Store details link built from this package's name, puts that in a plain-text send intent
 * and opens the system chooser.
 */
package e.f.g.b;

import android.content.Intent;

import com.fenvaro.promotiongame.ui.GameListActivity;

import collage.photocollage.editor.collagemaker.R;

/** The game center page shares the app: the system share sheet gets its store link. */
public final class ShareAppTask implements Runnable {
    public final GameListActivity activity;

    public ShareAppTask(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.promotion_game_share_text,
                        activity.getString(R.string.app_name),
                        "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // A null title leaves the chooser its default heading; it lists the apps that accept
        // text/plain.
        activity.startActivity(Intent.createChooser(share, null));
    }
}
