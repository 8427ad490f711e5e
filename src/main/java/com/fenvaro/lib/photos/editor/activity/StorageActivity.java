/*
 * Lets the user browse folders, starting at the external storage root, and return a chosen folder
 * to the caller as the "storagePath" extra. listSubDirectories fills the directories list that
 * backs StorageListAdapter, and PathAdapter shows the current path in a horizontal strip.
 * pathHistory and historyIndex track the folders visited so that back can step out one level.
 * Checking a folder, or pressing back at the root, opens a TipDialog; confirming sets RESULT_OK
 * with the path and finishes, while cancelling finishes without setting a result.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.collage.resources.EditorUtils;
import app.editor.listeners.StorageListener;

import editor.adapter.PathAdapter;
import editor.adapter.StorageListAdapter;

import editor.ui.TipDialog;

import java.io.File;
import java.util.ArrayList;

public class StorageActivity extends AppCompatActivity implements
        View.OnClickListener, StorageListAdapter.StorageListListener {

    public ImageView backButton;
    public TextView pathText;
    public RecyclerView listView;

    public String currentPath;

    public StorageListAdapter directoryAdapter;
    public ArrayList<String> directories;
    public String styleType = "default";
    /**
     * The root added in onCreate stays at index 0, which is what onBackPressed compares against to
     * detect the root.
     */
    public ArrayList<String> pathHistory;
    /**
     * Position of the current folder in pathHistory; onBackPressed keeps it from dropping below 0.
     */
    public int historyIndex = 0;
    public RelativeLayout rootLayout;
    public RecyclerView pathListView;
    public PathAdapter pathAdapter;
    public int whiteModeColor, whiteColor;

    /**
     * currentPath starts at the external storage root before onCreate runs, so the first listing
     * and the history both start there.
     */
    public StorageActivity() {
        this.currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.directories = new ArrayList<>();
        this.pathHistory = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditorUtils.setEditorBarColors(this);

        setContentView(R.layout.editor_preference_storage_dialog);

        Intent intent = getIntent();
        if (intent != null) {
            styleType = intent.getStringExtra("key_style_type");
            if ("white".equals(styleType)) {
                whiteModeColor = this.getResources().getColor(R.color.editor_white_mode_color);
                whiteColor = this.getResources().getColor(R.color.editor_white);
            }
        }
        backButton = findViewById(R.id.storage_return);
        pathText = findViewById(R.id.storage_current_path);
        // Replacing the whole path with "/sdcard" always shows "/sdcard" for the starting folder.
        pathText.setText(currentPath.replace(currentPath, "/sdcard"));

        ImageView storageBackground = findViewById(R.id.storage_background);
        listView = findViewById(R.id.storage_list);
        rootLayout = findViewById(R.id.rl_storage_dialog);

        pathHistory.add(currentPath);

        directories.addAll(listSubDirectories(currentPath));

        // Orientation 1 is vertical for the folder list; the path strip below is switched to 0,
        // horizontal.
        listView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        directoryAdapter = new StorageListAdapter(this, directories);
        directoryAdapter.theme = styleType;
        directoryAdapter.themeColor = whiteModeColor;
        listView.setAdapter(directoryAdapter);
        directoryAdapter.listener = this;

        backButton.setOnClickListener(this);

        pathListView = findViewById(R.id.scroll_path);
        LinearLayoutManager pathLayoutManager = new LinearLayoutManager(this, 1, false);
        pathLayoutManager.setOrientation(0);
        pathListView.setLayoutManager(pathLayoutManager);
        pathAdapter = new PathAdapter();
        pathAdapter.listener = new StorageListener(this);
        pathAdapter.style = styleType;
        pathAdapter.textColor = whiteModeColor;
        pathListView.setAdapter(pathAdapter);
        pathAdapter.setPath(currentPath);


        if ("white".equals(styleType)) {
            EditorUtils.setWhiteSystemBars(this);
            backButton.setColorFilter(whiteModeColor);
            pathText.setTextColor(whiteModeColor);
            rootLayout.setBackgroundColor(whiteColor);
        }
    }

    /**
     * Returns the absolute paths of the direct child directories. A path that is not a directory
     * yields a list holding just that path, and an unreadable directory, where listFiles returns
     * null, yields an empty list.
     */
    public static ArrayList listSubDirectories(String path) {
        ArrayList<String> dirs = new ArrayList<>();
        File parent = new File(path);
        if (parent.isDirectory()) {
            File[] children = parent.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory() && child.exists()) {
                        dirs.add(child.getAbsolutePath());
                    }
                }
            }
        }else {
            dirs.add(parent.getAbsolutePath());
        }
        return dirs;
    }

    @Override
    public void onBackPressed() {
        // At the root, back does not leave the screen but asks whether to pick the current folder.
        if (currentPath.equals(pathHistory.get(0))) {
            showFileChooser();
        } else {
            // Drops the current entry and steps back one; for example, history [root, root/DCIM]
            // at index 1 becomes [root] at index 0 with currentPath set to root.
            pathHistory.remove(historyIndex);
            historyIndex--;
            if (historyIndex < 0)
                historyIndex = 0;
            pathListView.scrollToPosition(historyIndex);
            currentPath = pathHistory.get(historyIndex);
            loadDirectory(currentPath);
            pathText.setText(currentPath.replace(
                    Environment.getExternalStorageDirectory().getAbsolutePath(), "/sdcard"));
            pathAdapter.setPath(currentPath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storage_return:
                StorageActivity.this.finish();
                break;
        }
    }

    /**
     * Reloads only for non-null paths at least as long as the DIRECTORY_DCIM name. It refills the
     * activity's list and then copies it into the adapter's own paths list before notifying.
     */
    public final void loadDirectory(String path) {
        if (path != null && path.length() >= Environment.DIRECTORY_DCIM.length()) {
            "".equals(path.substring(Environment.DIRECTORY_DCIM.length()));

            directories.clear();
            directories.addAll(listSubDirectories(path));
            StorageListAdapter adapter = directoryAdapter;
            ArrayList<String> list = directories;
            if (list != null) {
                adapter.paths.clear();
                adapter.paths.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** A folder of the list was checked: the dialog to choose it opens. */
    public final void onStorageChecked() {
        showFileChooser();
    }

    public final void showFileChooser() {
        // String concatenation turns a null selectedName into "null", so a missing selection gives
        // a path that is not a directory, and the dialog then shows currentPath.
        final String folderName = directoryAdapter.selectedName;
        final String path = currentPath + "/" + folderName;
        String showPath = path;
        File folder = new File(path);
        if (!folder.isDirectory()) {
            showPath = currentPath;
        }
        // The white style uses the colors resolved in onCreate; any other style uses the editor
        // background with white text.
        int dialogColor = 0;
        int textColor = 0;
        if ("white".equals(styleType)) {
            dialogColor = whiteColor;
            textColor = whiteModeColor;
        } else {
            dialogColor = getResources().getColor(R.color.editor_colorBackground);
            textColor = Color.WHITE;
        }
        // Keeps a dialog from being shown on an activity that is already finishing or destroyed.
        if (!this.isFinishing() && !this.isDestroyed()) {
            TipDialog tip = new TipDialog(this, dialogColor, textColor, "",
                    showPath, false,
                    false, "", -1, true);
            tip.listener = new TipDialog.TipListener() {

                @Override
                public void onCancel() {
                   finish();
                }

                @Override
                public void onConfirm() {

                    // A selected name that is a directory returns the joined path, and anything
                    // else returns the current folder; for example, /storage/emulated/0 with DCIM
                    // selected returns /storage/emulated/0/DCIM.
                    if (!TextUtils.isEmpty(folderName)) {
                        Intent i = new Intent();
                        i.putExtra("storagePath", folder.isDirectory() ? path : currentPath);
                        StorageActivity.this.setResult(Activity.RESULT_OK, i);
                    } else {
                        Intent i = new Intent();
                        i.putExtra("storagePath", currentPath);
                        StorageActivity.this.setResult(Activity.RESULT_OK, i);
                    }
                    tip.dismiss();
                    StorageActivity.this.finish();
                    // Called right after finish so that the closing screen slides out to the
                    // right.
                    StorageActivity.this.overridePendingTransition(0, R.anim.editor_slide_right_out);
                }
            };
            tip.show();
        }
    }
}
