package e.f.g.b;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenvaro.promotiongame.ui.GameListActivity;

/** The game center page opens a link: it goes to the browser. */
public final class j_2 implements Runnable {
    public final GameListActivity activity;
    public final String url;

    public j_2(GameListActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No browser: the link stays unopened.
        }
    }
}
