/*
 * Shows a settings screen where the save quality, file format, output size, style and save folder
 * are chosen. onCreate reads the current values from intent extras, may replace the style with one
 * derived from the system night mode, and builds four TextOption lists that back four
 * SettingAdapter grids. It then marks the entry in each grid that matches each incoming value.
 * Folder picking goes through StorageActivity with request code 0x21, and the returned path is
 * shown and written to the default shared preferences at once. Pressing back hands every current
 * value to the caller as the result, while the hidden right toolbar button writes them to
 * preferences instead.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.collage.resources.EditorUtils;
import app.editor.listeners.FormatSettingListener;
import app.editor.listeners.NavBarInsetsListener;
import app.editor.listeners.QualitySettingListener;
import app.editor.listeners.SizeSettingListener;
import app.editor.listeners.StyleSettingListener;
import app.filter.TextOption;

import editor.adapter.SettingAdapter;

import java.util.ArrayList;

public class EditorSettingActivity extends AppCompatActivity implements View.OnClickListener {
    public static int defaultFlags;
    public RecyclerView qualityView, formatView, resolutionView, styleView;
    public SettingAdapter qualityAdapter, formatAdapter, resolutionAdapter, styleAdapter;
    public AppCompatImageView backButton;
    public AppCompatImageView selectPathButton, rightButton;
    public AppCompatTextView savePathText, titleText;
    public String savePath;
    public LinearLayout pathLayout;
    /**
     * These defaults hold only when the activity has no intent; otherwise onCreate reloads them
     * from extras that fall back to the same numbers.
     */
    public int saveQuality = 100;
    public String saveFormat = "JPEG";
    public int saveSize = 1920;
    public SharedPreferences prefs;
    public boolean isChanged = false;
    public String styleType = "default";
    /**
     * Set to 1 in onCreate only when the resulting style is "white".
     */
    public int isWhiteMode = 0;
    public int whiteModeColor, whiteColor;
    public boolean showStyle = false, singleEditor = false, followSystem = false;
    public String settingTitle;
    /**
     * With singleEditor, a value above 0 picks the large resolution table; the default of 2 picks
     * it too.
     */
    public int deviceLevel = 2;
    public boolean transparentBackground = false;
    public LinearLayout settingLayout, globalLayout;
    public TextView qualityLabel, formatLabel, resolutionLabel, pathLabel, styleLabel;
    public String[] qualityNames;
    /**
     * Replaced in onCreate by a one-entry array holding only "PNG" when the background is
     * transparent.
     */
    public String[] formatNames = {"JPEG", "PNG", "WEBP"};
    /**
     * Each label array runs parallel to the value array below it, so label i names value i; the
     * large table adds 4096 and 3200 in front of the small one.
     */
    public String[] resolutionLabelsSmall = {"2048", "1920", "1660", "1080", "1024", "720"};
    public String[] resolutionLabelsLarge = {"4096", "3200", "2048", "1920", "1660", "1080", "1024", "720"};
    public int resolutionValuesSmall[] = {2048, 1920, 1660, 1080, 1024, 720};
    public int resolutionValuesLarge[] = {4096, 3200, 2048, 1920, 1660, 1080, 1024, 720};
    public String[] styleNames;
    /**
     * Raw lists of TextOption items whose order is the index later passed to setSelectedIndex on
     * the matching adapter.
     */
    public ArrayList qualityItems = new ArrayList();
    public ArrayList formatItems = new ArrayList();
    public ArrayList resolutionItems = new ArrayList();
    public ArrayList styleItems = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditorUtils.setEditorBarColors(this);

        setContentView(R.layout.activity_editor_settings);

        // getStringExtra returns null for a missing key, so the format and style strings need
        // their own fallbacks, while the int and boolean reads take theirs inline.
        Intent intent = getIntent();
        if (intent != null) {
            savePath = intent.getStringExtra("save_path");
            saveQuality = intent.getIntExtra("save_image_quality", 100);
            saveFormat = intent.getStringExtra("save_image_format");
            if (saveFormat == null) saveFormat = "JPEG";
            saveSize = intent.getIntExtra("save_image_size", 1920);
            styleType = intent.getStringExtra("key_style_type");
            if (styleType == null) styleType = "default";
            deviceLevel = intent.getIntExtra("key_device_level", 2);
            showStyle = intent.getBooleanExtra("key_show_style", false);
            singleEditor = intent.getBooleanExtra("key_is_single_editor", false);
            followSystem = intent.getBooleanExtra("key_follow_system", false);
            transparentBackground = intent.getBooleanExtra("isTransparentBackground", false);
            settingTitle = intent.getStringExtra("key_setting_title");
            // Following the system overrides any style passed in: night mode on gives "default",
            // anything else (night off or undefined) gives "white".
            if (followSystem) {
                int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                    styleType = "default";
                } else {
                    styleType = "white";
                }
            }

            // The two colors are resolved only for the white style and stay 0 otherwise; they are
            // used only inside the white branches below.
            if ("white".equals(styleType)) {
                whiteModeColor = this.getResources().getColor(R.color.editor_white_mode_color);
                whiteColor = this.getResources().getColor(R.color.editor_white);
                isWhiteMode = 1;
            }

        }

        qualityView = findViewById(R.id.editor_setting_quality);
        formatView = findViewById(R.id.editor_setting_format);
        resolutionView = findViewById(R.id.editor_setting_resolution);
        selectPathButton = findViewById(R.id.iv_setting_select_path);
        savePathText = findViewById(R.id.tv_setting_save_path);
        backButton = findViewById(R.id.iv_global_back);
        titleText = findViewById(R.id.tv_global_title);
        rightButton = findViewById(R.id.iv_global_right);
        settingLayout = findViewById(R.id.ll_setting);
        globalLayout = findViewById(R.id.ll_global);
        qualityLabel = findViewById(R.id.tv_setting_quality);
        formatLabel = findViewById(R.id.tv_setting_format);
        resolutionLabel = findViewById(R.id.tv_setting_resolution);
        pathLabel = findViewById(R.id.tv_setting_path);
        styleLabel = findViewById(R.id.tv_setting_style);
        styleView = findViewById(R.id.editor_setting_style);
        pathLayout = findViewById(R.id.ll_setting_path);
        // The right button is hidden, so in practice the chosen values go back through
        // onBackPressed rather than the preference write in onClick.
        rightButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        selectPathButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(settingTitle))
            titleText.setText(settingTitle);

        // Only the views are hidden; the resolution items and their adapter are still built below.
        if (singleEditor) {
            resolutionLabel.setVisibility(View.GONE);
            resolutionView.setVisibility(View.GONE);

        }

        // Above API 29 (Q) the path row and its label are hidden, so the folder picker cannot be
        // opened, but savePath is still defaulted and returned on back.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            pathLayout.setVisibility(View.GONE);
            pathLabel.setVisibility(View.GONE);
        }


        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (!showStyle) {
            styleLabel.setVisibility(View.GONE);
            styleView.setVisibility(View.GONE);
        }
        // The order HD, ordinary, low must stay in step with the 100, 60 and 30 mapping to indexes
        // 0, 1 and 2 further down.
        qualityNames = new String[]{this.getString(R.string.editor_setting_hd),
                this.getString(R.string.editor_setting_ordinary),
                this.getString(R.string.editor_setting_low)};
        // Index 1 is the white entry, which the white branch at the end of onCreate marks as
        // selected.
        styleNames = new String[]{this.getString(R.string.fenvaro_music_eq_sensor), this.getString(R.string.editor_white)};


        for (String name : qualityNames) {
            TextOption option = new TextOption();
            option.text = name;
            qualityItems.add(option);
        }

        // With a transparent background the format grid holds a single item, so "PNG" has to be
        // selected at index 0 instead of 1.
        if (transparentBackground) {
            formatNames = new String[]{"PNG"};
        }

        for (String name : formatNames) {
            TextOption option = new TextOption();
            option.text = name;
            formatItems.add(option);
        }

        // The large table is offered only when both conditions hold; for example, singleEditor
        // with deviceLevel 0 gets the six small sizes.
        if (singleEditor && deviceLevel > 0) {
            for (int i = 0; i < resolutionLabelsLarge.length; i++) {
                TextOption option = new TextOption();
                option.text = resolutionLabelsLarge[i];
                option.value = resolutionValuesLarge[i];
                resolutionItems.add(option);
            }
        } else {
            for (int i = 0; i < resolutionLabelsSmall.length; i++) {
                TextOption option = new TextOption();
                option.text = resolutionLabelsSmall[i];
                option.value = resolutionValuesSmall[i];
                resolutionItems.add(option);
            }
        }
        for (String name : styleNames) {
            TextOption option = new TextOption();
            option.text = name;
            styleItems.add(option);
        }


        // Every grid has four columns, so the three quality items fit in one row and the eight
        // large sizes fill two. Each listener receives this activity.
        qualityAdapter = new SettingAdapter(this, qualityItems, styleType);
        qualityView.setLayoutManager(new GridLayoutManager(this, 4));
        qualityView.setAdapter(qualityAdapter);
        qualityAdapter.listener = new QualitySettingListener(this);

        formatAdapter = new SettingAdapter(this, formatItems, styleType);
        formatView.setLayoutManager(new GridLayoutManager(this, 4));
        formatView.setAdapter(formatAdapter);
        formatAdapter.listener = new FormatSettingListener(this);
        resolutionAdapter = new SettingAdapter(this, resolutionItems, styleType);
        resolutionView.setLayoutManager(new GridLayoutManager(this, 4));
        resolutionView.setAdapter(resolutionAdapter);
        resolutionAdapter.listener = new SizeSettingListener(this);
        styleAdapter = new SettingAdapter(this, styleItems, styleType);
        styleView.setLayoutManager(new GridLayoutManager(this, 4));
        styleView.setAdapter(styleAdapter);
        styleAdapter.listener = new StyleSettingListener(this);

        // A null or empty incoming path falls back to the Camera folder inside the public DCIM
        // directory.
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        }
        savePathText.setText(savePath);
        // Only the three exact quality values map to a selection; for example, 80 leaves no
        // quality entry selected.
        switch (saveQuality) {
            case 100:
                qualityAdapter.setSelectedIndex(0);
                break;
            case 60:
                qualityAdapter.setSelectedIndex(1);
                break;
            case 30:
                qualityAdapter.setSelectedIndex(2);
                break;
            default:
                break;
        }
        // Values other than the three names select nothing. PNG maps to index 0 when the list
        // holds only PNG.
        switch (saveFormat) {
            case "JPEG":
                formatAdapter.setSelectedIndex(0);
                break;
            case "PNG":
                formatAdapter.setSelectedIndex(transparentBackground ? 0 : 1);
                break;
            case "WEBP":
                formatAdapter.setSelectedIndex(2);
                break;
        }
        // The first value equal to saveSize sets the selection, and no match leaves none; for
        // example, 1080 gives index 3 in the small table and 5 in the large one. With singleEditor
        // the search runs over the large table.
        if (singleEditor) {
            for (int i = 0; i < resolutionValuesLarge.length; i++) {
                if (saveSize == resolutionValuesLarge[i]) {
                    resolutionAdapter.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < resolutionValuesSmall.length; i++) {
                if (saveSize == resolutionValuesSmall[i]) {
                    resolutionAdapter.setSelectedIndex(i);
                    break;
                }
            }
        }
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new NavBarInsetsListener(this));
        // The "white" style gets the light bars and the white-mode colors, and the second style
        // entry is marked selected.
        if ("white".equals(styleType)) {
            EditorUtils.setWhiteSystemBars(this);
            settingLayout.setBackgroundColor(whiteColor);
            globalLayout.setBackgroundColor(whiteColor);
            formatView.setBackgroundColor(whiteColor);
            qualityView.setBackgroundColor(whiteColor);
            resolutionView.setBackgroundColor(whiteColor);
            styleView.setBackgroundColor(whiteColor);
            backButton.setColorFilter(whiteModeColor);
            titleText.setTextColor(whiteModeColor);
            qualityLabel.setTextColor(whiteModeColor);
            formatLabel.setTextColor(whiteModeColor);
            resolutionLabel.setTextColor(whiteModeColor);
            pathLabel.setTextColor(whiteModeColor);
            savePathText.setTextColor(whiteModeColor);
            selectPathButton.setColorFilter(whiteModeColor);
            styleLabel.setTextColor(whiteModeColor);
            styleAdapter.setSelectedIndex(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and only these three views are registered with this
        // listener.
        switch (v.getId()) {
            case R.id.iv_global_back:
                onBackPressed();
                break;
            case R.id.iv_setting_select_path:
                // The style and follow-system flag are passed on so the picker can use the same
                // colors; request code 0x21 is the one onActivityResult checks.
                Intent intent = new Intent(this, StorageActivity.class);
                intent.putExtra("key_style_type", styleType);
                intent.putExtra("key_follow_system", followSystem);
                startActivityForResult(intent, 0x21);
                break;
            case R.id.iv_global_right:
                // The four values are stored under the same keys used for the incoming extras. The
                // toast shows even when nothing was written.
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    if (editor != null) {
                        editor.putString("save_path", savePath);
                        editor.putString("save_image_format", saveFormat);
                        editor.putInt("save_image_quality", saveQuality);
                        editor.putInt("save_image_size", saveSize);
                        editor.apply();
                    }
                }
                Toast.makeText(getApplication(), getResources().getString(R.string.fenvaro_results_page_save_complete), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 0x21 with a non-null "storagePath" is used.
        // isChanged makes the caller receive "isChange" as true, and the path is stored right away
        // rather than on back.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x21) {
                String storagePath = data.getStringExtra("storagePath");
                if (storagePath != null) {
                    isChanged = true;
                    savePath = storagePath;
                    savePathText.setText(savePath);
                    savePrefString("save_path", savePath);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing when prefs is still null, which is the case before onCreate assigns it. apply()
     * writes asynchronously, so the value is in memory at once and reaches disk later.
     */
    public final void savePrefString(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Static counterpart for int values, taking the activity explicitly and skipping the write
     * when its prefs is null.
     */
    public static void savePrefInt(EditorSettingActivity activity, String key, int value) {
        if (activity.prefs != null) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (editor != null) {
                editor.putInt(key, value);
                editor.apply();
            }
        }
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * it. Besides "isChange", the keys mirror the incoming extras, and styleType may be the value
     * derived from the system mode.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("isChange", isChanged);
        i.putExtra("save_path", savePath);
        i.putExtra("save_image_format", saveFormat);
        i.putExtra("save_image_quality", saveQuality);
        i.putExtra("save_image_size", saveSize);
        i.putExtra("key_style_type", styleType);
        setResult(Activity.RESULT_OK, i);
        super.onBackPressed();
    }
}
