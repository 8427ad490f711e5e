/*
 * Shows a list of TextLayer records as rounded preview thumbnails, with download-state overlays
 * and a border on the selected entry. The constructor copies the given list and builds one Glide
 * request with placeholder, error image, fixed decode size and center-crop plus rounded corners.
 * onBindViewHolder reuses that request for each row, loading an address built from the record's
 * content or title. A click in the holder, when enabled is true, moves selectedIndex, redraws the
 * old and new rows, and passes the position and record to the listener.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.layout.model2.TextLayer;

import java.util.ArrayList;

public final class CutoutBackgroundAdapter extends RecyclerView.Adapter {
public LayoutInflater inflater;
public ArrayList items;
public com.bumptech.glide.request.RequestOptions requestOptions;
public int radius;
public int previewHeight;
public int previewWidth;
public RequestBuilder imageRequest;
public int previousIndex;
public CutoutBackgroundAdapter.CutoutBackgroundListener listener;
public boolean enabled;
public int selectedIndex;

public CutoutBackgroundAdapter(Context context, ArrayList items) {
   super();
   // The adapter always owns its own list, so a null argument leaves it empty rather than null.
   this.items = new ArrayList();
   this.enabled = true;
   this.selectedIndex = 0;
   this.previewHeight = 0;
   this.previewWidth = 0;
   this.inflater = LayoutInflater.from(context);
   if (items != null) {
       this.items.clear();
      this. items.addAll(items);
       this.notifyDataSetChanged();
   }

   // The same radius feeds both the Glide RoundedCorners transform and the holder's outline clip,
   // so the bitmap corners and the view clip match.
   this.radius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
   this.previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
   this.previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);
   // Center-crop the preview, then round its corners.
   this.requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(this.radius)));
   // Built once and shared by every row. Placeholder and error use the same icon, and override
   // fixes the decoded size to the preview dimensions read above.
   RequestBuilder builder = (RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(context).asBitmap().placeholder(R.mipmap.icon_photo6)).error(R.mipmap.icon_photo6)).override(this.previewWidth, this.previewHeight);
   com.bumptech.glide.request.RequestOptions options = this.requestOptions;
   this.imageRequest = builder.apply(options);
}

@Override
public final int getItemCount() {
   // A null list counts as zero rows.
   return this.items != null ? this.items.size() : 0;
}

@Override
public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
   CutoutBackgroundHolder backgroundHolder = (CutoutBackgroundHolder)holder;
   // -1 is RecyclerView.NO_POSITION; such a row is left untouched.
   if (position != -1) {
      TextLayer item = (TextLayer)this.items.get(position);
      // fontSize is read as the download state. State 1 shows the download icon, and when height
      // is also 1 the text shows width as a percent, e.g. width 45 gives "45%". Any other state
      // hides both overlays.
      int downloadState = item.fontSize;
      StringBuilder urlBuilder = new StringBuilder();
      // A non-empty content is preferred; otherwise title is appended to the same base instead.
      String url = !TextUtils.isEmpty(item.content) ? urlBuilder.append("https://assets.example/library/").append(item.content).toString() : (new StringBuilder()).append("https://assets.example/library/").append(item.title).toString();
      this.imageRequest.load(url).into(backgroundHolder.image);
      if (downloadState == 1) {
         backgroundHolder.downloadIcon.setVisibility(View.VISIBLE);
         if (item.height == 1) {
            backgroundHolder.progressText.setVisibility(View.VISIBLE);
            backgroundHolder.progressText.setText(item.width + "%");
         } else {
            backgroundHolder.progressText.setVisibility(View.GONE);
         }
      } else {
         backgroundHolder.downloadIcon.setVisibility(View.GONE);
         backgroundHolder.progressText.setVisibility(View.GONE);
      }

      // Only the row at selectedIndex shows the border, so every rebind resets recycled rows.
      if (position == this.selectedIndex) {
         backgroundHolder.border.setVisibility(View.VISIBLE);
      } else {
         backgroundHolder.border.setVisibility(View.GONE);
      }
   }

}


@Override
public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
   View itemView = this.inflater.inflate(R.layout.editor_adapter_cutout_background_item, parent, false);
   return new CutoutBackgroundAdapter.CutoutBackgroundHolder(itemView);
}

/**
 * Holds one row's views and turns taps on the whole row into selection changes.
 */
public final class CutoutBackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

   public AppCompatImageView image;
   public AppCompatImageView downloadIcon;
   public AppCompatTextView progressText;
   public AppCompatImageView border;
   public CutoutBackgroundHolder( View itemView) {
      super(itemView);
      this.image = (AppCompatImageView)itemView.findViewById(R.id.iv_cutout_background_image);
      this.border = (AppCompatImageView)itemView.findViewById(R.id.editor_cutout_background_border);
      this.downloadIcon = (AppCompatImageView)itemView.findViewById(R.id.iv_cutout_background_download);
      this.progressText = (AppCompatTextView)itemView.findViewById(R.id.tv_cutout_download_progress);
      itemView.setOnClickListener(this);
      // The outline is computed from the image's size at the moment it is asked for, so the clip
      // follows later resizes of the view.
      this.image.setOutlineProvider(new ViewOutlineProvider() {
         @Override
         public final void getOutline( View view,  Outline outline) {
            outline.setRoundRect(0, 0, image.getWidth(), image.getHeight(), (float)radius);
         }
      });
      this.image.setClipToOutline(true);
   }

   @Override
   public final void onClick( View v) {
      int position = this.getAdapterPosition();
      if (position != -1) {
         CutoutBackgroundAdapter adapter = CutoutBackgroundAdapter.this;
         // previousIndex is recorded only when enabled is true, and tapping the already selected
         // row does nothing. Example: selected 0, tap 3, so previousIndex becomes 0, selectedIndex
         // 3, rows 3 and 0 redraw, and the listener receives 3.
         if (adapter.enabled && (adapter.previousIndex = adapter.selectedIndex) != position) {
            adapter.selectedIndex = position;
            adapter.notifyItemChanged(position);
            // A negative previous selection has no row to redraw.
            if (adapter.previousIndex >= 0) {
               adapter.notifyItemChanged(adapter.previousIndex);
            }
            CutoutBackgroundListener backgroundListener = adapter.listener;
            if (backgroundListener != null) {
               backgroundListener.onItemClicked(position, (TextLayer)adapter.items.get(position));
            }
         }
      }

   }
}

/**
 * Receives the tapped position together with its TextLayer, after the selection has already moved.
 */
public interface CutoutBackgroundListener {
   void onItemClicked(int position, TextLayer item);
}
}
