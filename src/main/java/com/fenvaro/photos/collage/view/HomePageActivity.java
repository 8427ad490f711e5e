package com.fenvaro.photos.collage.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import collage.photocollage.editor.collagemaker.R;

/**
 * The home screen: one entry for each of the app's jobs (collage, free style, poster, splicing, edit,
 * camera, gallery, shop and settings). An entry shows once its screen is in the program; the others
 * stay hidden. LaunchActivity hands on key_editor_intent_action: "PhotoCollage" opens home, and
 * "SimpleEditor_2" opens the editor on key_editor_uri with key_editor_type.
 */
public class HomePageActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String KEY_EDITOR_INTENT_ACTION = "key_editor_intent_action";
    public static final String KEY_EDITOR_TYPE = "key_editor_type";
    public static final String KEY_EDITOR_URI = "key_editor_uri";
    public static final String ACTION_SIMPLE_EDITOR = "SimpleEditor_2";

    public static final int[] ENTRY_IDS = {R.id.home_collage, R.id.home_freestyle, R.id.home_poster,
            R.id.home_splicing, R.id.home_edit, R.id.home_camera, R.id.home_gallery, R.id.home_shop,
            R.id.home_setting};

    /** What each entry opens; an entry with nothing here stays hidden. */
    public final SparseArray<Runnable> entries = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        joinEntries();
        for (int id : ENTRY_IDS) {
            View entry = findViewById(id);
            entry.setOnClickListener(this);
            entry.setVisibility(entries.get(id) != null ? View.VISIBLE : View.GONE);
        }
        handleEditorIntent(getIntent());
    }

    /** Each part of the program joins its home entries here as its screens come into the build. */
    private void joinEntries() {
        // collage, free style, poster, splicing and shop: collages, the shop and downloads

        // edit: the photo editor

        // camera: the camera
        entries.put(R.id.home_camera, () -> startActivity(new Intent(this, com.fenvaro.camera.ui.activity.CameraActivity.class)
                .putExtra("action", "fenvaro.camera.action.CAMERA_APP")));

        // gallery: the gallery

        // settings: settings
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleEditorIntent(intent);
    }

    public void handleEditorIntent(Intent intent) {
        if (intent == null || !ACTION_SIMPLE_EDITOR.equals(intent.getStringExtra(KEY_EDITOR_INTENT_ACTION))) {
            return;
        }
        // Handled once: a later recreation must not open the editor again.
        intent.removeExtra(KEY_EDITOR_INTENT_ACTION);
    }

    @Override
    public void onClick(View v) {
        Runnable entry = entries.get(v.getId());
        if (entry != null) {
            entry.run();
        }
    }

    /** Opens this app's page in the system settings, where the user grants what was refused. */
    public static void openAppSettings(HomePageActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** A refusal in the permission settings page needs nothing more from home. */
    public static void runDenyCallbackNoOp() {
    }

    /** A finished media scan needs nothing more from home. */
    public static void runResultCallbackNoOp(Uri uri, String path) {
    }
}
