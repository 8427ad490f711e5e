/*
 * Finishes the splash flow without setting up ads and forwards to HomePageActivity. It passes
 * along an incoming editor request when its action is "SimpleEditor_2" and otherwise marks the
 * launch as "PhotoCollage". It can also open the privacy screen.
 */
package com.fenvaro.photos.collage.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import splash.SplashActivity;

public class LaunchActivity extends SplashActivity {
    public final static int defaultRequestCode = 0;

    @Override
    public final void prepareAds() {
        //do nothing
    }

    @Override
    public final Class<?> getNextActivityClass() {
        // Names the same class that startNextActivity builds its intent for, so the two must
        // change together.
        return HomePageActivity.class;
    }

    @Override
    public final void startNextActivity() {
        Intent intent = new Intent(this, HomePageActivity.class);
        // With no launch intent, no editor extras are added at all, not even the "PhotoCollage"
        // action.
        if (getIntent() != null) {
            String intentAction = getIntent().getStringExtra("key_editor_intent_action");
            if (intentAction != null && intentAction.equals("SimpleEditor_2")) {
                String editorType = getIntent().getStringExtra("key_editor_type");
                ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("key_editor_uri");
                intent.putExtra("key_editor_intent_action", intentAction);
                intent.putExtra("key_editor_type", editorType);
                // The type and Uri list are copied as read, so either may be null when the caller
                // did not supply them.
                intent.putParcelableArrayListExtra("key_editor_uri", uris);
            } else {
                intent.putExtra("key_editor_intent_action", "PhotoCollage");
            }
        }

        // CLEAR_TOP finishes any activities above an existing HomePageActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Called after startActivity to suppress the transition animation for this switch.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onSplashFinished() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        String url = "https://policy.example/privacy";
        // Only a non-empty URL is added as the "privacy_url" extra.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("privacy_url", url);
        }
        startActivity(intent);
    }
}
