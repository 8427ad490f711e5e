package lib.camera.app.common.page;

import android.app.Activity;
import android.view.View;

/** The settings toolbar's back arrow: closes the settings screen. */
public class SettingBackClickListener implements View.OnClickListener {
    public final Activity activity;

    public SettingBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
