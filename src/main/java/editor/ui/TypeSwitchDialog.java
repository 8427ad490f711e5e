/*
 * Shows a full-screen drop-down panel for switching the current photo editor to another mode:
 * collage, free, poster or splicing. The constructor stores the images and launch parameters.
 * onCreate builds the panel, marks the current mode, runs a slide and fade-in, and applies the
 * white theme and the collageSplicing variant. onClick either just dismisses (for background taps
 * and for the mode already open) or starts a new editor of the chosen type. The new editor gets
 * the same images and parameters, after which the dialog dismisses and the calling activity
 * finishes. Free and poster first pass through EditorUtils.showOpenOtherAppDialog and go ahead
 * only when it returns true.
 */
package editor.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

import app.collage.resources.EditorUtils;
import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.controller.IController;
import editor.EditorViewsController;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class TypeSwitchDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    /**
     * Filled in the constructor with the caller's URIs and handed to every editor launched from
     * here. It is also passed to showOpenOtherAppDialog.
     */
    public ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * The mode that is already open. Picking it again only dismisses the panel, and onCreate shows
     * its marker. A null value shows no marker and lets every choice switch.
     */
    public IController.TypeOfEditor editorType;

    public LinearLayout posterLayout;
    public LinearLayout collageLayout;
    public LinearLayout freeLayout;
    public LinearLayout parentLayout;
    public LinearLayout switchLayout;
    public LinearLayout splicingLayout;

    public AppCompatImageView posterIcon;
    public AppCompatImageView collageIcon;
    public AppCompatImageView freeIcon;
    public AppCompatImageView splicingIcon;

    public AppCompatImageView collageIconImage;
    public AppCompatTextView collageLabel;
    public AppCompatImageView freeIconImage;
    public AppCompatTextView freeLabel;
    public AppCompatImageView posterIconImage;
    public AppCompatTextView posterLabel;
    public AppCompatImageView splicingIconImage;
    public AppCompatTextView splicingLabel;

    public View rootView;

    public LayoutInflater inflater;

    /**
     * The interface has no methods of its own. onClick casts this field to EditorViewsController
     * to hide the editor views before switching, so any non-null value must be of that type.
     */
    public TypeSwitchListener listener;

    public boolean adsEnabled;

    /**
     * The rotation of this view is set back to 0 whenever the panel closes through a background
     * tap or a refused free or poster choice. It may be null.
     */
    public AppCompatImageView anchorView;

    /**
     * Always overwritten in the constructor with "white" or "default". Those lowercase values are
     * what onCreate compares against and what the builder receives as editorStyle.
     */
    public String themeName = "Default";

    /**
     * Black unless the style is WHITE. It tints icons and labels only when the theme is not
     * default.
     */
    public int tintColor = Color.BLACK;

    /**
     * These strings and editorIndex go unchanged to each launched editor and, for free and poster,
     * to showOpenOtherAppDialog. layoutType also selects the collageSplicing variant in onCreate,
     * and sourcePath is the value passed to isAppInstalled there.
     */
    public String layoutType;
    public String sourcePath;
    public String outputPath;
    public String shareTag;
    public String sourceKey;
    public String sourceTag;
    public String sizeTag;

    public int editorIndex;
    public boolean keepState;

    /**
     * Takes every launch parameter up front because onClick forwards them all to the next editor.
     * style only picks the theme name and tint colour.
     */
    public TypeSwitchDialog(Activity activity, ArrayList<Uri> imageUris, IController.TypeOfEditor editorType,
                            AppCompatImageView anchorView, IController.TypeStyle style, String layoutType, String sourcePath,
                            String outputPath, String shareTag, String sourceKey, String sizeTag, int editorIndex, String sourceTag,
                            boolean adsEnabled, boolean keepState) {
        // Uses the EditorThemeDialog style rather than the default dialog theme.
        super(activity, R.style.EditorThemeDialog);
        this.activity = activity;
        this.layoutType = layoutType;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.sourceTag = sourceTag;
        this.shareTag = shareTag;
        this.sourceKey = sourceKey;
        this.sizeTag = sizeTag;
        this.editorIndex = editorIndex;
        this.adsEnabled = adsEnabled;
        this.keepState = keepState;
        // Clearing before adding leaves the field holding exactly the caller's items, in the
        // caller's order.
        this.imageUris.clear();
        this.imageUris.addAll(imageUris);
        this.editorType = editorType;
        this.anchorView = anchorView;
        if (style == IController.TypeStyle.WHITE) {
            themeName = "white";
        } else {
            themeName = "default";
        }
        if (style == IController.TypeStyle.WHITE) {
            this.tintColor = activity.getResources().getColor(R.color.editor_white_mode_color);
            activity.getResources().getColor(R.color.editor_white);
        }
        inflater = LayoutInflater.from(activity);

    }

    @Override
    @SuppressLint({"ResourceAsColor", "InflateParams"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the window attributes set below decide the panel's size and
        // position.
        rootView = inflater.inflate(R.layout.editor_popup_type_switch, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = activity.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Sizing the window to the whole display and pinning it to the top lets the panel slide
        // down from the top edge over a transparent, full-screen backdrop.
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        collageIcon = rootView.findViewById(R.id.editor_type_switch_collage);
        freeIcon = rootView.findViewById(R.id.editor_type_switch_free);
        collageLayout = rootView.findViewById(R.id.ll_type_switch_collage);
        freeLayout = rootView.findViewById(R.id.ll_type_switch_free);
        switchLayout = rootView.findViewById(R.id.ll_type_switch);
        parentLayout = rootView.findViewById(R.id.ll_type_switch_parent);
        posterLayout = rootView.findViewById(R.id.ll_type_switch_poster);
        splicingLayout = rootView.findViewById(R.id.ll_type_switch_splicing);
        posterIcon = rootView.findViewById(R.id.editor_type_switch_poster);

        collageIconImage = rootView.findViewById(R.id.iv_type_switch_collage);
        collageLabel = rootView.findViewById(R.id.tv_type_switch_collage);
        freeIconImage = rootView.findViewById(R.id.iv_type_switch_free);
        freeLabel = rootView.findViewById(R.id.tv_type_switch_free);
        posterIconImage = rootView.findViewById(R.id.iv_type_switch_poster);
        posterLabel = rootView.findViewById(R.id.tv_type_switch_poster);
        splicingIconImage = rootView.findViewById(R.id.iv_type_switch_splicing);
        splicingLabel = rootView.findViewById(R.id.tv_type_switch_splicing);

        splicingIcon = rootView.findViewById(R.id.editor_type_switch_splicing);

        // The parent and switch containers catch taps on the background so the panel can close.
        // The icons and rows all share this one handler, and onClick tells them apart by id.
        parentLayout.setOnClickListener(this);
        collageIcon.setOnClickListener(this);
        freeIcon.setOnClickListener(this);
        posterIcon.setOnClickListener(this);
        collageLayout.setOnClickListener(this);
        freeLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        posterLayout.setOnClickListener(this);
        splicingLayout.setOnClickListener(this);

        // For each of the four known modes exactly one marker is visible. A null mode leaves the
        // markers as the layout defines them.
        if (editorType != null) {
            if (editorType == IController.TypeOfEditor.Free) {
                freeIcon.setVisibility(View.VISIBLE);
                collageIcon.setVisibility(View.INVISIBLE);
                posterIcon.setVisibility(View.INVISIBLE);
                splicingIcon.setVisibility(View.INVISIBLE);
            } else if (editorType == IController.TypeOfEditor.Collage) {
                freeIcon.setVisibility(View.INVISIBLE);
                collageIcon.setVisibility(View.VISIBLE);
                posterIcon.setVisibility(View.INVISIBLE);
                splicingIcon.setVisibility(View.INVISIBLE);
            } else if (editorType == IController.TypeOfEditor.Poster) {
                freeIcon.setVisibility(View.INVISIBLE);
                collageIcon.setVisibility(View.INVISIBLE);
                posterIcon.setVisibility(View.VISIBLE);
                splicingIcon.setVisibility(View.INVISIBLE);
            } else if (editorType == IController.TypeOfEditor.Splicing) {
                freeIcon.setVisibility(View.INVISIBLE);
                collageIcon.setVisibility(View.INVISIBLE);
                posterIcon.setVisibility(View.INVISIBLE);
                splicingIcon.setVisibility(View.VISIBLE);
            }
        }
        // The slide runs from minus the panel height to 0, so the panel starts just above the
        // screen. Each update listener receives this dialog, and all three animators last 500 ms
        // and start together.
        int height = activity.getResources().getDimensionPixelOffset(R.dimen.editor_popup_type_height);
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(-height,0);
        slideAnimator.addUpdateListener(new TranslateAnimatorListener(this, height));
        slideAnimator.addListener(new NoOpAnimatorListener());
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.addUpdateListener(new AnimatorUpdateHandler(this,0));

        // This second fade stops at 0.9, so the value it produces never reaches full opacity.
        ValueAnimator alphaAnimator2 = ValueAnimator.ofFloat(0f, 0.9f);
        alphaAnimator2.addUpdateListener(new FadeAnimatorListener(this));



        slideAnimator.setDuration(500);
        alphaAnimator.setDuration(500);
        alphaAnimator2.setDuration(500);
        slideAnimator.start();
        alphaAnimator.start();
        alphaAnimator2.start();

        // Any theme other than "default" (the constructor only ever sets "white") switches to
        // white ripple backgrounds and tints all four icons and labels.
        if (!"default".equals(themeName)) {
            collageLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            freeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            posterLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            splicingLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            collageIconImage.setColorFilter(tintColor);
            collageLabel.setTextColor(tintColor);
            freeIconImage.setColorFilter(tintColor);
            freeLabel.setTextColor(tintColor);
            posterIconImage.setColorFilter(tintColor);
            posterLabel.setTextColor(tintColor);
            splicingIconImage.setColorFilter(tintColor);
            splicingLabel.setTextColor(tintColor);
        }
        // For the collageSplicing layout this overrides the markers set above. When isAppInstalled
        // is true, the poster and free markers are removed from the layout; otherwise both show
        // the ad icon whatever the current mode.
        if ("collageSplicing".equals(layoutType)) {
            if (EditorUtils.isAppInstalled(activity, sourcePath)) {
                posterIcon.setVisibility(View.GONE);
                freeIcon.setVisibility(View.GONE);
            } else {
                posterIcon.setImageResource(R.mipmap.ic_ad);
                freeIcon.setImageResource(R.mipmap.ic_ad);
                posterIcon.setVisibility(View.VISIBLE);
                freeIcon.setVisibility(View.VISIBLE);
            }

            // The icon tint contrasts with the theme: white for the default theme and black for
            // the white theme.
            if ("default".equals(themeName)) {
                posterIcon.setColorFilter(Color.WHITE);
                freeIcon.setColorFilter(Color.WHITE);
            } else {
                posterIcon.setColorFilter(Color.BLACK);
                freeIcon.setColorFilter(Color.BLACK);
            }
        }

    }


    /**
     * Ids come in pairs, the marker icon and its row, so a tap on either leads to the same branch.
     */
    @Override
    public final void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.editor_type_switch_collage || v_id == R.id.ll_type_switch_collage) {
            // Choosing the mode already open, or having no activity or image list, only closes the
            // panel.
            if (activity == null || imageUris == null || editorType == IController.TypeOfEditor.Collage) {
                dismiss();
                return;
            }
            // Hides the current editor's views before the new editor starts.
            if (listener != null) {
                ((EditorViewsController) listener).hideEditorViews();
            }
            // Builder field names differ from the values they carry. outputPath goes to
            // intentFrom, sourcePath to intentUri, sourceTag to intentAction and editorIndex to
            // jumpAppIcon. sourceKey goes to downloadTipContent and shareTag to downloadTipTitle,
            // and the same mapping is used in all four branches.
            EditorLauncher.EditorBuilder builder = new EditorLauncher.EditorBuilder(activity);
            builder.imageUris = imageUris;
            builder.editorType = "collage";
            builder.editorStyle = themeName;
            builder.functionType = layoutType;
            builder.intentFrom = outputPath;
            builder.intentUri = sourcePath;
            builder.intentAction = sourceTag;
            builder.jumpAppIcon = editorIndex;
            builder.downloadTipContent = sourceKey;
            builder.downloadTipTitle = shareTag;
            builder.showStyle = false;
            builder.immersiveStatusBar = keepState;
            // The new editor starts first. The dialog is then dismissed before the activity
            // finishes, so the dialog window does not outlive its activity.
            builder.build().start();
            dismiss();
            activity.finish();

        } else if (v_id == R.id.editor_type_switch_free || v_id == R.id.ll_type_switch_free) {
            // Free mode first calls showOpenOtherAppDialog with "free". A true result continues to
            // the switch, while false resets the anchor rotation and closes the panel.
            if (EditorUtils.showOpenOtherAppDialog(activity, layoutType, sourcePath, outputPath, shareTag, sourceKey, imageUris, sizeTag, editorIndex, "free", sourceTag, adsEnabled)) {
                if (activity == null || imageUris == null || editorType == IController.TypeOfEditor.Free) {
                    dismiss();
                    return;
                }
                if (listener != null) {
                    ((EditorViewsController) listener).hideEditorViews();
                }
                EditorLauncher.EditorBuilder builder = new EditorLauncher.EditorBuilder(activity);
                builder.imageUris = imageUris;
                builder.editorStyle = themeName;
                builder.editorType = "free";
                builder.intentFrom = outputPath;
                builder.intentUri = sourcePath;
                builder.intentAction = sourceTag;
                builder.jumpAppIcon = editorIndex;
                builder.downloadTipContent = sourceKey;
                builder.downloadTipTitle = shareTag;
                builder.functionType = layoutType;
                builder.showStyle = false;
                builder.immersiveStatusBar = keepState;
                builder.build().start();
                dismiss();
                activity.finish();
            } else {
                if (anchorView != null) {
                    anchorView.setRotation(0f);
                }
                dismiss();
            }
        } else if (v_id == R.id.ll_type_switch_parent || v_id == R.id.ll_type_switch) {
            if (anchorView != null) {
                anchorView.setRotation(0f);
            }
            dismiss();
        } else if (v_id == R.id.ll_type_switch_poster || v_id == R.id.editor_type_switch_poster) {
            // The same gate as free mode, with "poster" as the requested type.
            if (EditorUtils.showOpenOtherAppDialog(activity, layoutType, sourcePath, outputPath, shareTag, sourceKey, imageUris, sizeTag, editorIndex, "poster", sourceTag, adsEnabled)) {
                if (activity == null || imageUris == null || editorType == IController.TypeOfEditor.Poster) {
                    dismiss();
                    return;
                }
                if (listener != null) {
                    ((EditorViewsController) listener).hideEditorViews();
                }
                EditorLauncher.EditorBuilder builder = new EditorLauncher.EditorBuilder(activity);
                builder.imageUris = imageUris;
                builder.editorStyle = themeName;
                builder.editorType = "poster";
                builder.functionType = layoutType;
                builder.intentFrom = outputPath;
                builder.intentUri = sourcePath;
                builder.intentAction = sourceTag;
                builder.jumpAppIcon = editorIndex;
                builder.downloadTipContent = sourceKey;
                builder.downloadTipTitle = shareTag;
                builder.showStyle = false;
                builder.immersiveStatusBar = keepState;
                builder.build().start();
                dismiss();
                activity.finish();
            } else {
                if (anchorView != null) {
                    anchorView.setRotation(0f);
                }
                dismiss();
            }
        } else if (v_id == R.id.ll_type_switch_splicing || v_id == R.id.editor_type_switch_splicing) {
            // Splicing, like collage, switches without the showOpenOtherAppDialog check.
            if (activity == null || imageUris == null || editorType == IController.TypeOfEditor.Splicing) {
                dismiss();
                return;
            }
            if (listener != null) {
                ((EditorViewsController) listener).hideEditorViews();
            }
            EditorLauncher.EditorBuilder builder = new EditorLauncher.EditorBuilder(activity);
            builder.imageUris = imageUris;
            builder.editorStyle = themeName;
            builder.editorType = "splicing";
            builder.functionType = layoutType;
            builder.intentFrom = outputPath;
            builder.intentUri = sourcePath;
            builder.intentAction = sourceTag;
            builder.jumpAppIcon = editorIndex;
            builder.downloadTipContent = sourceKey;
            builder.downloadTipTitle = shareTag;
            builder.showStyle = false;
            builder.immersiveStatusBar = keepState;
            builder.build().start();
            dismiss();
            activity.finish();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Declares no methods. The listener field shows the type that onClick expects at runtime.
     */
    public interface TypeSwitchListener {

    }
}
