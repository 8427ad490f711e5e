package com.fenvaro.photos.collage.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionCallback;
import app.system.PermissionUtils;
import com.fenvaro.camera.common.permission.PermissionProxyActivity;
import holder.CallbackHolder;
import permission.PermissionData;
import permission.ui.PermissionDialog;
import permission.ui.PermissionSettingsFragment;

import java.util.ArrayList;

import collage.photocollage.editor.collagemaker.R;

/**
 * The home screen: one entry for each of the app's jobs (collage, free style, poster, splicing, edit,
 * camera, gallery, shop and settings). An entry shows once its screen is in the program; the others
 * stay hidden. LaunchActivity hands on key_editor_intent_action: "PhotoCollage" opens home, and
 * "SimpleEditor_2" opens the editor on key_editor_uri with key_editor_type.
 */
public class HomePageActivity extends AppCompatActivity implements View.OnClickListener, PermissionCallback,
        PermissionDialog.OnAuthorizeListener {
    public static final String KEY_EDITOR_INTENT_ACTION = "key_editor_intent_action";
    public static final String KEY_EDITOR_TYPE = "key_editor_type";
    public static final String KEY_EDITOR_URI = "key_editor_uri";
    public static final String ACTION_SIMPLE_EDITOR = "SimpleEditor_2";
    /** The picker of the edit entry. */
    public static final int REQUEST_EDIT_PHOTO = 2;
    /** The pickers of the collage entries (2 to 9 photos); each opens the editor with its type. */
    public static final int REQUEST_COLLAGE = 11;
    public static final String[] COLLAGE_TYPES = {"collage", "free", "poster", "splicing"};

    public static final int[] ENTRY_IDS = {R.id.home_collage, R.id.home_freestyle, R.id.home_poster,
            R.id.home_splicing, R.id.home_edit, R.id.home_camera, R.id.home_gallery, R.id.home_shop,
            R.id.home_setting};

    /** What each entry opens; an entry with nothing here stays hidden. */
    public final SparseArray<Runnable> entries = new SparseArray<>();

    /** The entries that open the user's photos: they run once media access is granted. */
    public static final int[] MEDIA_ENTRY_IDS = {R.id.home_collage, R.id.home_freestyle, R.id.home_poster,
            R.id.home_splicing, R.id.home_edit, R.id.home_gallery};

    /** The media entry that waits for the permission request's answer. */
    public Runnable pendingEntry;

    /** Opens the app's system settings page; coming back checks media access again. */
    public final ActivityResultLauncher<Intent> startAgain = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onStartAgainResult(this, result));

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
        int[] collageIds = {R.id.home_collage, R.id.home_freestyle, R.id.home_poster, R.id.home_splicing};
        for (int i = 0; i < collageIds.length; i++) {
            int requestCode = REQUEST_COLLAGE + i;
            entries.put(collageIds[i], () -> com.fenvaro.photos.gallery.simple.GalleryPicker.startSelectActivity(this, requestCode, 2, 9));
        }
        entries.put(R.id.home_shop, () -> startActivity(new Intent(this, HomeShopActivity.class)));

        // edit: the photo editor
        entries.put(R.id.home_edit, () -> com.fenvaro.photos.gallery.simple.GalleryPicker.startSelectActivity(this, REQUEST_EDIT_PHOTO, 1, 1));

        // camera: the camera
        entries.put(R.id.home_camera, () -> startActivity(new Intent(this, com.fenvaro.camera.ui.activity.CameraActivity.class)
                .putExtra("action", "fenvaro.camera.action.CAMERA_APP")));

        // gallery: the gallery
        entries.put(R.id.home_gallery, () -> startActivity(new Intent(this, com.fenvaro.photos.gallery.home.LibCameraHomeActivity.class)));

        // settings: settings
        entries.put(R.id.home_setting, () -> startActivity(new Intent(this, CollageSettingActivity.class)));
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
        ArrayList<android.net.Uri> uris = intent.getParcelableArrayListExtra(KEY_EDITOR_URI);
        if (uris != null && !uris.isEmpty()) {
            new com.fenvaro.lib.photos.editor.EditorLauncher.EditorBuilder(this).setSelectedMedia(uris)
                    .setEditorType(intent.getStringExtra(KEY_EDITOR_TYPE)).build().start();
        }
    }

    /**
     * The photo picked for the edit entry opens in the editor; the photos picked for a collage entry
     * open in it with that entry's type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int type = requestCode - REQUEST_COLLAGE;
        String editorType = requestCode == REQUEST_EDIT_PHOTO ? "single"
                : type >= 0 && type < COLLAGE_TYPES.length ? COLLAGE_TYPES[type] : null;
        if (editorType != null && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = com.fenvaro.photos.gallery.simple.GalleryPicker.getSelectedUris(data);
            if (!uris.isEmpty()) {
                new com.fenvaro.lib.photos.editor.EditorLauncher.EditorBuilder(this).setSelectedMedia(uris)
                        .setEditorType(editorType).build().start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Runnable entry = entries.get(v.getId());
        if (entry == null) {
            return;
        }
        if (needsMediaAccess(v.getId()) && !PermissionUtils.hasStoragePermissions(this, true)) {
            pendingEntry = entry;
            requestMediaAccess();
        } else {
            entry.run();
        }
    }

    private static boolean needsMediaAccess(int id) {
        for (int mediaId : MEDIA_ENTRY_IDS) {
            if (mediaId == id) {
                return true;
            }
        }
        return false;
    }

    private void requestMediaAccess() {
        PermissionProxyActivity.start(this, PermissionUtils.getRequiredPermissions(), this);
    }

    private ArrayList<PermissionData> mediaPermissionData() {
        ArrayList<PermissionData> list = new ArrayList<>();
        list.add(new PermissionData(R.mipmap.permission_ic_storage, R.string.permission_storage,
                R.string.permission_storage_description));
        return list;
    }

    /** Granted: the waiting entry opens once every media permission it needs is there. */
    @Override
    public void allow(String... permission) {
        Runnable entry = pendingEntry;
        if (entry != null && PermissionUtils.hasStoragePermissions(this, true)) {
            pendingEntry = null;
            entry.run();
        }
    }

    /**
     * Refused: the dialog says why the app needs it and can ask again. Android 14's "Select photos"
     * refuses the full access but grants the selected photos: that is access, the entry has opened.
     */
    @Override
    public void deny(String... permission) {
        if (PermissionUtils.hasStoragePermissions(this, true)) return;
        PermissionDialog.Companion.newInstance(this, mediaPermissionData(), this).show();
    }

    /** Refused for good: only the system settings can grant it now. */
    @Override
    public void deniAndNotAskAgain(String... permission) {
        if (PermissionUtils.hasStoragePermissions(this, true)) return;
        PermissionSettingsFragment fragment = new PermissionSettingsFragment();
        CallbackHolder holder = new CallbackHolder(this);
        fragment.authorizationCallback = holder;
        fragment.cancelCallback = holder;
        fragment.dataList = mediaPermissionData();
        fragment.show(getSupportFragmentManager(), "permission_settings");
    }

    @Override
    public void onAuthorize() {
        requestMediaAccess();
    }

    /** Opens this app's page in the system settings, where the user grants what was refused. */
    public static void openAppSettings(HomePageActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startAgain.launch(intent);
    }

    /** Back from the system settings: the waiting entry opens if media access was granted there. */
    public static void onStartAgainResult(HomePageActivity activity, ActivityResult result) {
        activity.allow();
    }

    /** A refusal in the permission settings page needs nothing more from home. */
    public static void runDenyCallbackNoOp() {
    }

    /** A finished media scan needs nothing more from home. */
    public static void runResultCallbackNoOp(Uri uri, String path) {
    }
}
