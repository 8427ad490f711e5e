/*
 * Lists BlendLayer entries with a name and a rounded thumbnail, marking the selected entry with a
 * border and theme-colored title. typeStyle and defaultColor switch between the default scheme and
 * an alternate one that shows a cover view and recolors titles. A click casts the listener to
 * DualExposureFragment and drives that fragment directly. It updates the fragment's layer index
 * and selection and hands the chosen layer to the editor callback, together with the brush mode
 * for the first entry. It then redraws the fragment adapter's old and new rows and hides the
 * adjust controls for the last entry.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.DualExposureHandler;
import com.fenvaro.lib.photos.editor.controller.IController;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.ExposureCallbacks;
import editor.ui.DualExposureFragment;
import app.filter.BlendLayer;

import java.util.ArrayList;

public final class DualExposureAdapter extends RecyclerView.Adapter {
    public Context context;
    public DualExposureListener listener;
    public ArrayList items;
    public LayoutInflater inflater;
    public com.bumptech.glide.request.RequestOptions requestOptions;
    public int radius;
    /**
     * Index of the highlighted row; starts on the first entry.
     */
    public int selectedIndex = 0;
    /**
     * Read when holders are created as well as on bind, so a non-default style set after holders
     * exist affects only the bind-time changes.
     */
    public IController.TypeStyle typeStyle;
    public int defaultColor;
    public Paint paint;
    public boolean enabled = true;

    public DualExposureAdapter(FragmentActivity context, ArrayList items) {
        super();
        this.items = new ArrayList();
        this.typeStyle = IController.TypeStyle.DEFAULT;
        // Title color used for unselected rows whenever typeStyle is not DEFAULT.
        this.defaultColor = -16777216;

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }

        // Corner radius shared with the RoundedCorners transform below.
        this.radius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        // Center-crop the thumbnail, then round its corners.
        this.requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(this.radius)));
        // Configured with a 1 px stroke, anti-aliasing and alpha 230 of 255.
        Paint newPaint;
        (newPaint = new Paint()).setStrokeWidth(1.0F);
        newPaint.setAntiAlias(true);
        newPaint.setAlpha(230);
        this.paint = newPaint;
    }




    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DualExposureAdapter.DualExposureHolder exposureHolder = (DualExposureAdapter.DualExposureHolder)holder;

        // Bitmap loading can run out of memory; the error is caught, garbage collection is
        // requested, and the row stays as far as it was bound.
        try {
            // Only when the alternate style is active and clicks are enabled is the cover hidden
            // and the title set to defaultColor.
            if (this.typeStyle != IController.TypeStyle.DEFAULT && this.enabled) {
                exposureHolder.cover.setVisibility(View.GONE);
                exposureHolder.title.setTextColor(this.defaultColor);
            }

            if (position != -1) {
                exposureHolder.title.setText(((BlendLayer)this.items.get(position)).name);
                // The thumbnail is requested square at the image view's current width, which is 0
                // before the view has been laid out.
                int width = exposureHolder.image.getWidth();
                Bitmap sourceBitmap = ((BlendLayer)this.items.get(position)).sourceBitmap;
                // sourceBitmap acts as the presence check. When it exists, resultBitmap is shown
                // if set, otherwise the source itself is shown.
                if (sourceBitmap != null) {
                    sourceBitmap = ((BlendLayer)this.items.get(position)).resultBitmap;
                    if (sourceBitmap == null) {
                        sourceBitmap = ((BlendLayer)this.items.get(position)).sourceBitmap;
                    }

                    ((RequestBuilder) Glide.with(this.context).load(sourceBitmap).apply(this.requestOptions).override(width, width)).into(exposureHolder.image);
                    // The selected row gets the border drawable and theme color; other rows lose
                    // the border and take defaultColor or white depending on typeStyle.
                    if (position == this.selectedIndex) {
                        exposureHolder.border.setBackgroundResource(R.drawable.editor_dual_exposure_shape);
                        exposureHolder.title.setTextColor(this.context.getResources().getColor(R.color.editor_theme_color));
                    } else {
                        exposureHolder.border.setBackground(null);
                        if (this.typeStyle != IController.TypeStyle.DEFAULT) {
                            exposureHolder.title.setTextColor(this.defaultColor);
                        } else {
                            exposureHolder.title.setTextColor(this.context.getResources().getColor(R.color.editor_white));
                        }
                    }
                } else {
                    // With no source bitmap any pending Glide load is cleared so a recycled view
                    // cannot later receive an earlier row's image, and the row is blanked.
                    Glide.with(this.context).clear(exposureHolder.image);
                    exposureHolder.image.setImageDrawable(null);
                    exposureHolder.border.setBackground(null);
                    if (this.typeStyle != IController.TypeStyle.DEFAULT) {
                        exposureHolder.title.setTextColor(this.defaultColor);
                    } else {
                        exposureHolder.title.setTextColor(this.context.getResources().getColor(R.color.editor_white));
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            System.gc();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = this.inflater.inflate(R.layout.editor_adapter_dual_exposure, viewGroup, false);
        return new DualExposureAdapter.DualExposureHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final class DualExposureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public AppCompatImageView border;
        public AppCompatTextView title;
        public View cover;
        /**
         * Under a non-default style the title is tinted and the cover shown at creation;
         * onBindViewHolder may later hide the cover again.
         */
        public DualExposureHolder( View itemView) {
            super(itemView);
            this.image = (AppCompatImageView)itemView.findViewById(R.id.editor_dual_img);
            this.border = (AppCompatImageView)itemView.findViewById(R.id.editor_dual_border);
            this.title = (AppCompatTextView)itemView.findViewById(R.id.editor_dual_exposure_title);
            this.cover = itemView.findViewById(R.id.editor_bg_cover);
            itemView.setOnClickListener(this);
            if (DualExposureAdapter.this.typeStyle != IController.TypeStyle.DEFAULT) {
                this.title.setTextColor(DualExposureAdapter.this.context.getResources().getColor(R.color.editor_black_ten));
                this.cover.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            if (position != -1) {
                // Clicks are ignored while enabled is false.
                if (DualExposureAdapter.this.enabled) {

                    DualExposureListener listener = DualExposureAdapter.this.listener;
                    if (listener != null) {
                        // The listener must be a DualExposureFragment; any other implementation
                        // fails this cast.
                        DualExposureFragment fragment = (DualExposureFragment)listener;
                        ArrayList layers = fragment.items;
                        // A null or empty fragment list makes the click do nothing.
                        if (layers != null && layers.size() > 0) {
                            fragment.exposureParams.layerIndex = position;
                            fragment.selectedIndex = position;
                            BlendLayer layer = fragment.selectedItem = fragment.items.get(position);
                            // The first entry also pushes the fragment's brush mode before its
                            // layer; every other entry only sets the layer.
                            if (position == 0) {
                                ExposureCallbacks callbacks = fragment.editorCallback;
                                if (callbacks != null) {
                                    int mode = fragment.mode;
                                    ((PhotoEditorActivity.DualExposureHandler)callbacks).setBrushMode(mode);
                                    ExposureCallbacks layerCallbacks = fragment.editorCallback;
                                    BlendLayer currentLayer = fragment.selectedItem;
                                    ((PhotoEditorActivity.DualExposureHandler)layerCallbacks).setBlendLayer(currentLayer);
                                }
                            } else {
                                ExposureCallbacks callbacks = fragment.editorCallback;
                                if (callbacks != null) {
                                    ((PhotoEditorActivity.DualExposureHandler)callbacks).setBlendLayer(layer);
                                }
                            }
                            // The fragment's adapter is redrawn: its old selection is captured
                            // before being replaced, so both rows repaint.
                            DualExposureAdapter adapter = fragment.adapter;
                            int previousIndex = adapter.selectedIndex;
                            adapter.selectedIndex = position;
                            adapter.notifyItemChanged(previousIndex);
                            adapter.notifyItemChanged(adapter.selectedIndex);
                            // The last entry has no adjustable value.
                            if (position == fragment.items.size() - 1) {
                                // The adjuster is disabled as well as hidden for the last entry,
                                // and re-enabled for all others.
                                fragment.exposureAdjustView.setEnabled(false);
                                fragment.adjustLayout.setVisibility(View.GONE);
                            } else {
                                fragment.adjustLayout.setVisibility(View.VISIBLE);
                                fragment.exposureAdjustView.setEnabled(true);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Carries no methods; an implementation only serves as the target of the fragment cast in the
     * click handler.
     */
    public interface DualExposureListener  {

    }
}
