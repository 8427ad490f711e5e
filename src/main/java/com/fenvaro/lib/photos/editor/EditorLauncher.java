/*
 * Builds and starts the photo editor screen. EditorBuilder collects options, starting from its own
 * defaults. build() copies them into an IntentLauncher, together with a few fixed values that the
 * builder cannot change. start() then puts every launcher field into an Intent for
 * PhotoEditorActivity and opens it, either plainly or for a result. A caller therefore configures
 * the builder, calls build(), then calls start(); start() does nothing when no image URIs are set.
 */
package com.fenvaro.lib.photos.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class EditorLauncher {
    public static Context appContext;
    public static String defaultStyle = "default";
    public static boolean enabled = true;

    /**
     * Option holder with chained setters; the fields are public, so options without a setter are
     * assigned directly.
     */
    public static final class EditorBuilder {
        public final Activity activity;
        public String editorStyle;
        public boolean containEraser;
        public boolean showStyle;
        public String functionType;
        public String intentUri;
        public Uri imageUri;
        public ArrayList<Uri> imageUris;
        public String savePath;
        public String editorType;
        public int requestCode;
        public int jumpAppIcon;
        public String intentAction;
        public String jumpAppTipTitle;
        public String downloadTipTitle;
        public String downloadTipContent;
        public String intentFrom;
        public int selectPosition;
        public String selectPath;
        public String stickerGroupName;
        public boolean showSetting;
        public boolean transparentBackground;
        public boolean followSystem;
        public String imageFormat;
        public boolean immersiveStatusBar;
        public boolean goBeauty;
        public boolean isDomestic;

        public boolean loadAds;
        public boolean useCutoutLib;

        /**
         * The builder's defaults differ from IntentLauncher's in places, and build() copies the
         * builder's values over them. So containEraser reaches the intent as true, and
         * editorStyle, which the builder leaves null, replaces the launcher's "default" with null.
         */
        public EditorBuilder(Activity activity) {
            this.requestCode = -1;
            this.containEraser = true;
            this.showStyle = false;
            this.functionType = "photoEditor";
            this.intentUri = "collage.photocollage.editor.collagemaker";
            this.jumpAppIcon = -1;
            this.loadAds = true;
            this.selectPosition = -1;
            this.showSetting = true;
            this.transparentBackground = true;
            this.followSystem = false;
            this.immersiveStatusBar = false;
            this.goBeauty = false;
            this.isDomestic = false;
            this.useCutoutLib = false;
            this.activity = activity;
            // Starting with an empty list keeps build()'s size check from failing when no media
            // was set.
            this.imageUris = new ArrayList();
        }

        public final EditorBuilder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public final EditorBuilder setEditorType(String editorType) {
            this.editorType = editorType;
            return this;
        }

        /**
         * Keeps a reference to the caller's list, not a copy; build() may add imageUri to that
         * list, and the launcher shares it.
         */
        public final EditorBuilder setSelectedMedia(ArrayList<Uri> imageUris) {
            this.imageUris = imageUris;
            return this;
        }

        public final EditorBuilder setStickerGroupName(String stickerGroupName) {
            this.stickerGroupName = stickerGroupName;
            return this;
        }

        public final EditorBuilder setImmersiveStatusBar(boolean immersiveStatusBar) {
            this.immersiveStatusBar = immersiveStatusBar;
            return this;
        }

        /**
         * Copies the builder's options into a new launcher and fixes fragment, removePromotion,
         * keepExif, privateDirectory, categoryFunctionType and isNewMultiple to their defaults.
         * Because fragment is null here, start() uses the activity unless a fragment is assigned
         * afterwards.
         */
        public final EditorLauncher.IntentLauncher build() {
            IntentLauncher launcher = new IntentLauncher(this.activity);
            launcher.requestCode = this.requestCode;
            // The single imageUri is used only when the list is empty; for example, with imageUri
            // set and two URIs already in the list, imageUri is ignored.
            if (this.imageUri != null && this.imageUris.size() == 0) {
                this.imageUris.add(this.imageUri);
            }

            launcher.imageUris = this.imageUris;
            launcher.fragment = null;
            launcher.containEraser = this.containEraser;
            launcher.savePath = this.savePath;
            launcher.editorType = this.editorType;
            launcher.editorStyle = this.editorStyle;
            launcher.showStyle = this.showStyle;
            launcher.functionType = this.functionType;
            launcher.intentUri = this.intentUri;
            launcher.intentFrom = this.intentFrom;
            launcher.downloadTipTitle = this.downloadTipTitle;
            launcher.downloadTipContent = this.downloadTipContent;
            launcher.removePromotion = false;
            launcher.jumpAppTipTitle = this.jumpAppTipTitle;
            launcher.jumpAppIcon = this.jumpAppIcon;
            launcher.intentAction = this.intentAction;
            launcher.loadAds = this.loadAds;
            launcher.keepExif = false;
            launcher.privateDirectory = false;
            launcher.selectPosition = this.selectPosition;
            launcher.selectPath = this.selectPath;
            launcher.stickerGroupName = this.stickerGroupName;
            launcher.showSetting = this.showSetting;
            launcher.transparentBackground = this.transparentBackground;
            launcher.followSystem = this.followSystem;
            launcher.imageFormat = this.imageFormat;
            launcher.immersiveStatusBar = this.immersiveStatusBar;
            launcher.goBeauty = this.goBeauty;
            launcher.isDomestic = this.isDomestic;
            launcher.categoryFunctionType = -1;
            launcher.useCutoutLib = this.useCutoutLib;
            launcher.isNewMultiple = false;
            return launcher;
        }
    }

    /**
     * Holds the final launch options; each field is written to an intent extra in start().
     */
    public static final class IntentLauncher {
        public final Activity activity;
        public Fragment fragment;
        public ArrayList<Uri> imageUris;
        public String savePath;
        public boolean containEraser;
        public String editorType;
        public String editorStyle;
        public boolean showStyle;
        public String functionType;
        public String intentUri;
        public int requestCode;
        public int jumpAppIcon;
        public String intentAction;
        public String jumpAppTipTitle;
        public String downloadTipTitle;
        public String intentFrom;
        public boolean removePromotion;
        public boolean loadAds;
        public boolean keepExif;
        public boolean privateDirectory;
        public int selectPosition;
        public String selectPath;
        public String stickerGroupName;
        public boolean showSetting;
        public String downloadTipContent;
        public boolean transparentBackground;
        public boolean followSystem;
        public String imageFormat;
        public boolean immersiveStatusBar;
        public boolean goBeauty;
        public boolean isDomestic;
        public int categoryFunctionType;
        public boolean isNewMultiple;
        public boolean useCutoutLib;

        public IntentLauncher(Activity activity) {
            this.requestCode = -1;
            this.containEraser = false;
            this.editorStyle = "default";
            this.showStyle = false;
            this.functionType = "photoEditor";
            this.intentUri = "collage.photocollage.editor.collagemaker";
            this.jumpAppIcon = -1;
            this.removePromotion = false;
            this.loadAds = true;
            this.keepExif = false;
            this.privateDirectory = false;
            this.showSetting = true;
            this.transparentBackground = true;
            this.followSystem = false;
            this.immersiveStatusBar = false;
            this.goBeauty = false;
            this.isDomestic = false;
            this.categoryFunctionType = -1;
            this.useCutoutLib = false;
            this.isNewMultiple = false;
            this.activity = activity;
        }

        /**
         * imageUris must be non-null before this runs; build() always sets it, but the constructor
         * does not. An empty list returns without starting anything.
         */
        public final void start() {
            if (this.imageUris.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this.activity, PhotoEditorActivity.class);
                // Renaming any key changes the extra the editor activity receives under that key.
                intent.putParcelableArrayListExtra("extra-image-uris", this.imageUris);
                intent.putExtra("key-contain-eraser", this.containEraser);
                intent.putExtra("key-save-path", this.savePath);
                intent.putExtra("key_editor_type", this.editorType);
                intent.putExtra("key_editor_style", this.editorStyle);
                intent.putExtra("key_is_show_style", this.showStyle);
                intent.putExtra("key_function_type", this.functionType);
                intent.putExtra("key_intent_uri", this.intentUri);
                intent.putExtra("key_download_tip_title", this.downloadTipTitle);
                intent.putExtra("key_down_load_tip_content", this.downloadTipContent);
                intent.putExtra("key_remove_promotion", this.removePromotion);
                intent.putExtra("key_intent_from", this.intentFrom);
                intent.putExtra("key_jump_app_tip_title", this.jumpAppTipTitle);
                intent.putExtra("key_jump_app_icon", this.jumpAppIcon);
                intent.putExtra("key_intent_action", this.intentAction);
                intent.putExtra("key_load_ads", this.loadAds);
                intent.putExtra("key_keep_exif", this.keepExif);
                intent.putExtra("key_private_directory", this.privateDirectory);
                intent.putExtra("key_select_position", this.selectPosition);
                intent.putExtra("key_select_path", this.selectPath);
                // These two keys are put again with the same values, so the extras stay unchanged.
                intent.putExtra("key_keep_exif", this.keepExif);
                intent.putExtra("key_private_directory", this.privateDirectory);
                intent.putExtra("key_sticker_group_name", this.stickerGroupName);
                intent.putExtra("key_show_setting", this.showSetting);
                intent.putExtra("isTransparentBackground", this.transparentBackground);
                intent.putExtra("key_follow_system", this.followSystem);
                intent.putExtra("key_image_format", this.imageFormat);
                intent.putExtra("isImmersiveStatusBar", this.immersiveStatusBar);
                intent.putExtra("key_go_beauty", this.goBeauty);
                intent.putExtra("key_is_domestic", this.isDomestic);
                intent.putExtra("keyCategoryFunctionType", this.categoryFunctionType);
                intent.putExtra("key_use_cutout_lib_cutout", this.useCutoutLib);
                intent.putExtra("key_is_new_multiple", this.isNewMultiple);
                // A negative requestCode, which is the default of -1, starts the editor without a
                // result. Otherwise the fragment starts it for a result when one is set, and the
                // activity does when none is.
                if (this.requestCode < 0) {
                    this.activity.startActivity(intent);
                } else if (this.fragment != null) {
                    this.fragment.startActivityForResult(intent, this.requestCode, null);
                } else {
                    this.activity.startActivityForResult(intent, this.requestCode);
                }
            }

        }
    }
}
