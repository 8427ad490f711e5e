/*
 * Result screen shown after an edit is saved. It displays the saved image, a percentage counter, a
 * banner ad, and buttons for home, next, share, a zoom view of the image, and returning to
 * editing. onCreate finds the host IController and its frame callback. onViewCreated binds the
 * views and recolours them from the controller's TypeStyle, and onClick dispatches on the view id.
 * savedUri is read by the click handlers and by both preview loaders, and saveFailed, set by
 * showSaveFailed, blocks the zoom view. A result under request code 1 can start a new editor
 * session and finish the current activity.
 */
package editor.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.glide.GallerySelectLauncher;
import app.util.AppUtils;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.PhotoEditorHost;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.CircleProgressBar;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import editor.callback.ActionListener;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorHost2;
import editor.EditorFactory;

import java.io.File;
import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class SaveFragment extends Fragment implements ActionListener,View.OnClickListener {
    public LinearLayout loadingView;
    public CircleProgressBar progressBar;
    public TextView title;
    public AppCompatImageView savedImage;
    public AppCompatImageView homeButton;
    public AppCompatImageView shareButton;
    public ConstraintLayout editButton;
    public AppCompatTextView editLabel;
    public FrameLayout adContainer;
    /**
     * Frame callback from the controller. The edit button casts it to PhotoEditorHost to reach the
     * editor's history panel.
     */
    public EditorHost2 listener;

    public IController controller;
    public Uri savedUri;
    public String editorType;
    public ActivityOptions transitionOptions;
    public AppCompatImageView defaultImage;
    public LinearLayout saveLayout;
    /**
     * Theme reported by the controller. DEFAULT leaves the colours from the layout untouched.
     */
    public IController.TypeStyle styleType = IController.TypeStyle.DEFAULT;
    /**
     * Icon tint and layout background as ARGB ints: opaque black and opaque white by default,
     * replaced by resource colours in WHITE style.
     */
    public int activeColor = -16777216;
    public int backgroundColor = -1;
    /**
     * Set by showSaveFailed. Once true, tapping the preview no longer opens the zoom view.
     */
    public boolean saveFailed = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Context context = getActivity();
        // When the activity is not an IController, both controller and listener stay null. Home
        // and next then do nothing, and edit does nothing.
        if(context instanceof IController){
            controller = (IController)context;
        }
        if(controller != null){
            listener = controller.getFrameCallback();
        }
        // Arguments are optional. Only editorType is kept, and onActivityResult passes it to the
        // new editor.
        Bundle args = getArguments();
        if(args != null){
            int saveType = args.getInt("save_type",0);
            boolean isDomestic = args.getBoolean("key_is_domestic",false);
            editorType = args.getString("key_editor_type");
            int typeIndex = args.getInt("keyCategoryFunctionType",-1);
        }

        String notice = context.getString(R.string.saving_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.editor_fragment_save, container, false);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getActivity() != null){
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        title = view.findViewById(R.id.editor_save_text);
        progressBar = view.findViewById(R.id.editor_sava_progress);
        savedImage = view.findViewById(R.id.editor_saved_img);
        // The counter text starts at 0%, and the bar's maximum is set to 100.
        title.setText("0%");
        progressBar.setMax(100);
        homeButton = view.findViewById(R.id.editor_saved_home);
        homeButton.setOnClickListener(this);

        adContainer = view.findViewById(R.id.editor_bannerAd);
        savedImage.setOnClickListener(this);

        saveLayout = view.findViewById(R.id.ll_save_fragment);
        editButton = view.findViewById(R.id.editor_save_edit);
        editLabel = view.findViewById(R.id.editor_save_edit_text);
        editButton.setOnClickListener(this);

        shareButton = view.findViewById(R.id.iv_save_share);
        shareButton.setOnClickListener(this);

        loadingView = view.findViewById(R.id.editor_save_loading);
        ConstraintLayout topLayout = view.findViewById(R.id.editor_top_layout);
        LinearLayoutCompat layoutCompat = view.findViewById(R.id.ll_save_layout);

        defaultImage = view.findViewById(R.id.editor_save_default_img);

        ConstraintLayout next = view.findViewById(R.id.editor_save_next);
        next.setOnClickListener(this);
        if(controller != null){
           styleType = controller.getTypeStyle();
        }
        // Only WHITE replaces the default colours. Any other non-DEFAULT style still takes the
        // recolouring branch below with the default black tint and white background.
        if(styleType == IController.TypeStyle.WHITE){
            activeColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }

        if(styleType != IController.TypeStyle.DEFAULT){
            homeButton.setColorFilter(activeColor);
            shareButton.setColorFilter(activeColor);
            saveLayout.setBackgroundColor(backgroundColor);

            // The bar's paint colour becomes the theme colour, and its default colour follows
            // activeColor.
            progressBar.setPaintColor(getResources().getColor(R.color.editor_theme_color));
            progressBar.setDefaultColor(activeColor);

            // In non-DEFAULT styles the edit button gets another background shape, and its label
            // takes backgroundColor as text colour and a left compound icon.
            editButton.setBackgroundResource(R.drawable.editor_save_next_black_shape);
            editLabel.setTextColor(backgroundColor);
            //需要拿到Drawable对象
            Drawable drawable = requireContext().getResources().getDrawable(R.drawable.editor_ic_re_next_white);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            //画出来
            editLabel.setCompoundDrawables(drawable, null, null, null);
        }

        Application application = requireActivity().getApplication();
        // A banner is requested into adContainer each time the view is created. onDestroyView removes it from
        // the same container.
        AdsHelper.Companion.getInstance(application).loadBannerAd(requireActivity(), adContainer);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Home and next both end the flow by passing savedUri back through the controller. The
        // controller must also be a panels.PanelHost for this cast to succeed.
        if(viewId == R.id.editor_saved_home || viewId == R.id.editor_save_next){
            if(controller != null){
                ((panels.PanelHost) controller).finishWithResult(savedUri);
            }
        }else if(viewId == R.id.editor_saved_img){
            // After a failed save the tap is ignored. Otherwise the image opens in
            // ZoomImageActivity with a shared-element transition named zoomImage. The style name
            // is passed as key_style_type, and the result comes back under request code 1.
            if(!saveFailed){
                transitionOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),savedImage,"zoomImage");
                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                intent.putExtra("savePath", savedUri.toString());
                intent.putExtra("key_style_type", styleType.toString());
                startActivityForResult(intent, 1, transitionOptions.toBundle());
            }
        }else if(viewId == R.id.iv_save_share){
            Context context = getContext();
            // Sharing needs a context and a saved URI. When the content resolver reports no MIME
            // type for the URI, no chooser is shown.
            if(context != null&&savedUri != null){
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.STREAM", this.savedUri);
                ContentResolver cr = context.getContentResolver();
                String mimeType = cr.getType(this.savedUri);
                if(mimeType != null){
                    shareIntent.setType(mimeType);
                    startActivity(Intent.createChooser(shareIntent, context.getString(R.string.fenvaro_whichShare)),null);
                }
            }
        }else if(viewId == R.id.editor_save_edit){
            if(listener != null){
                PhotoEditorHost host = (PhotoEditorHost) listener;
                // The reference is cleared after removal, so later taps fail this check and do
                // nothing. commitAllowingStateLoss lets the removal proceed even after the
                // activity state was saved.
                if(host.outer.historyPanel != null){
                    FragmentManager manager = host.outer.fragmentManager;
                    if(manager != null) {
                        // Removes the history panel fragment from the editor
                        androidx.fragment.app.FragmentTransaction trsaction = manager.beginTransaction();
                        trsaction.remove(host.outer.historyPanel);
                        trsaction.commitAllowingStateLoss();
                        host.outer.historyPanel = null;
                    }
                }
            }
        }
    }

    /**
     * Loads savedUri into the preview with Glide, cropped to fill. The failure drawable shows
     * while loading, and a default shape replaces it if the load fails.
     */
    public void showDefaultImage(){
        FragmentActivity activity = getActivity();
        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                .load(savedUri)
                .placeholder(R.drawable.ic_photo_save_failed))
                .error(R.drawable.editor_save_image_default_shape);
        ((com.bumptech.glide.RequestBuilder) request.centerCrop()).into(savedImage);
    }

    /**
     * Marks the save as failed and shows the failure drawable in a width-by-width square. When a
     * source file is given, it either opens the app settings or deletes the file and its media
     * entry.
     */
    public void showSaveFailed(int width, File source){
        this.saveFailed = true;
        FragmentActivity activity = getActivity();
        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                .load(R.drawable.ic_photo_save_failed)
                .override(width, width);
        ((com.bumptech.glide.RequestBuilder) request.fitCenter()).into(savedImage);
        if (source != null) {
            // 0 is PackageManager.PERMISSION_GRANTED, so exactly one branch below runs: settings
            // when both permissions are denied, deletion when at least one is granted.
            int writePermission = ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
            int readPermission = ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
            // Without either storage permission, send the user to the app settings instead of deleting
            if (writePermission != 0 && readPermission != 0) {
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri packageUri = Uri.fromParts("package", this.getActivity().getApplicationContext().getPackageName(), (String)null);
                settingsIntent.setData(packageUri);
                startActivity(settingsIntent,null);
            }
            if (writePermission == 0 || readPermission == 0) {
                try {
                    boolean deleted = source.delete();
                    requireContext();
                    if (requireContext().getContentResolver() != null) {
                        // savedUri's row is deleted through the resolver as well as the file
                        // itself. A SecurityException from either call is shown as a toast, and
                        // the failure message and the scan still follow.
                        getActivity().getContentResolver().delete(savedUri, null, null);
                    }
                } catch (SecurityException e) {
                    Toast.makeText(this.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(this.getActivity(), getResources().getString(R.string.fenvaro_save_video_failed_dlg_title), Toast.LENGTH_SHORT).show();
                // Rescans the deleted path so the media store reflects the deletion. ScanListener
                // ignores the completion.
                MediaScannerConnection.scanFile(this.getActivity(), new String[]{source.getAbsolutePath()}, null, new ScanListener());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled results and results without data are ignored.
        if (resultCode == -1 && data != null) {
            switch (requestCode) {
                // Request code 1 is the one onClick uses for ZoomImageActivity. A result carrying
                // a non-empty key-select-uris list starts a new editor on those URIs with the
                // stored editorType and fixed options. This activity is then finished unless it is
                // already finishing or destroyed. Nothing happens unless the editor factory and
                // its gallery launcher exist.
                case 1: {
                    EditorFactory editorFactory = androidx.activity.AppInstances.editorFactory();
                    if (editorFactory != null) {
                        GallerySelectLauncher launcher = editorFactory.getGallerySelectLauncher();
                        if (launcher != null) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                ArrayList<Uri> mediaItems = data.getParcelableArrayListExtra("key-select-uris");
                                if (mediaItems != null && !mediaItems.isEmpty()) {
                                    String editorType = this.editorType;
                                    EditorLauncher.EditorBuilder builder = new EditorLauncher.EditorBuilder(activity);
                                    builder.imageUris = mediaItems;
                                    builder.editorType = editorType;
                                    builder.editorStyle = EditorLauncher.defaultStyle;
                                    builder.followSystem = false;
                                    builder.goBeauty = false;
                                    builder.isDomestic = false;
                                    builder.build().start();
                                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                                        activity.finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
