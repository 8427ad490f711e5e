/*
 * Grid adapter for the free-background shop list, binding each MaskLayer to a preview, a download
 * button and a circular progress ring. A row's look follows its maskWidth: 0 and 2 show item.path
 * with no controls, while 1 shows the remote preview. When showProgress is on, state 1 also shows
 * the download button, plus progress from startTime while endTime is 1. Both click paths hand off
 * to the listener, which must be a FreeStickerShopFragment. The download button starts a
 * background download and an observed download job, and a row tap opens ShopDetailActivity.
 * updateProgress feeds progress back into the list and rebinds that row.
 */
package app.sticker;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.view.ViewGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.model2.LayerBase;
import app.layout.model2.MaskLayer;
import app.util.AppUtils;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.view.CircleProgressView;

import network.NetworkUtils;

import sticker.DownloadProgressObserver;
import sticker.FreeStickerShopFragment;
import sticker.StickerDownloadRunnable;

import java.util.ArrayList;

public final class FreeBackgroundAdapter extends RecyclerView.Adapter {
    /**
     * Set by the owner after construction; taps do nothing while it is null.
     */
    public BackgroundClickListener listener;
    public LayoutInflater inflater;
    /**
     * The adapter's own list; the constructor adds the caller's elements to it instead of keeping
     * the caller's list.
     */
    public ArrayList<MaskLayer> items = new ArrayList();
    public RequestOptions requestOptions;
    public RequestBuilder requestBuilder;
    /**
     * Half the display width in pixels, used as the Glide override width.
     */
    public int thumbWidth;
    public boolean showProgress = true;

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so a holder is reused
        // only for the same position.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BackgroundViewHolder holder = (BackgroundViewHolder)viewHolder;
        MaskLayer item = this.items.get(position);
        if (item != null) {
            // Built for every item, but only state 1 loads it.
            String url = AppUtils.photoLibBaseUrl() + item.title;
            // States 2 and 0 are bound the same way: no controls, with the image loaded from
            // item.path.
            if (item.maskWidth == 2) {
                // Any maskWidth other than 0, 1 or 2 leaves the row as inflated.
                holder.progressText.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                requestBuilder.load(item.path).into(holder.previewImage);
            } else if (item.maskWidth == 0) {
                holder.progressText.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                requestBuilder.load(item.path).into(holder.previewImage);
            } else if (item.maskWidth == 1) {
                // With showProgress off, remote items show only their preview, with no download
                // button or progress.
                if (this.showProgress) {
                    // endTime 1 marks a download in progress, and startTime then holds its
                    // percentage; for example, 45 sets the ring to 45 and the text to "45%".
                    if (item.endTime == 1) {
                        int progress = item.startTime;
                        holder.progressView.setProgress(progress);
                        holder.progressText.setText(progress + "%");
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressText.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.GONE);
                    }

                    // The button stays visible even while progress shows, so a second tap reaches
                    // the already-downloading check in the click handler.
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    requestBuilder.load(url).into(holder.previewImage);
                } else {
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    requestBuilder.load(url).into(holder.previewImage);
                }
            }

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Every view type inflates the same layout; the type only keeps holders apart by position.
        return new BackgroundViewHolder(this.inflater.inflate(R.layout.sticker_adapter_free_background, recyclerView, false));
    }

    public FreeBackgroundAdapter(FragmentActivity context, RequestManager requestManager, ArrayList<MaskLayer> items, boolean showProgress) {
        this.inflater = LayoutInflater.from(context);
        this.showProgress = showProgress;
        // A null or empty argument leaves the list empty instead of throwing.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }

        int radius = context.getResources().getDimensionPixelOffset(R.dimen.sticker_free_shop_radius);
        // Thumbnails are scaled to fit inside the target without cropping, then given rounded
        // corners of the sticker_free_shop_radius dimension.
        this.requestOptions = (new RequestOptions()).transform(new MultiTransformation<>(new CenterInside(), new RoundedCorners(radius)));
        WindowManager wm = (WindowManager)context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, a display 1080 pixels wide gives 540, and the builder below sizes
        // thumbnails to 540 by (int)(540 × 1.3) = 702.
        this.thumbWidth = dm.widthPixels / 2;
        // One shared builder carries the placeholder and error drawable, the size override and the
        // transformations, so each bind only adds the model and the target.
        this.requestBuilder = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable().placeholder(R.drawable.ic_no_date)).error(R.drawable.ic_no_date)).override(this.thumbWidth, (int)((float)this.thumbWidth * 1.3F))).apply(this.requestOptions);
    }

    /**
     * Copies progress (startTime) and the downloading flag (endTime) from layer into the entry at
     * index, then rebinds that row; an index past the end is ignored.
     */
    public final void updateProgress(MaskLayer layer, int index) {
        if (this.items != null && index < this.items.size()) {
            this.items.get(index).startTime = layer.startTime;
            this.items.get(index).endTime = layer.endTime;
            // The payload marks a partial update, but only the two-argument onBindViewHolder is
            // overridden, so the whole row is rebound.
            this.notifyItemChanged(index, R.id.circle_progress);
        }
    }

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView previewImage;
        public AppCompatImageView downloadButton;
        public CircleProgressView progressView;
        public AppCompatTextView progressText;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            this.previewImage = (AppCompatImageView)itemView.findViewById(R.id.iv_free_shop_preview);
            this.downloadButton = (AppCompatImageView)itemView.findViewById(R.id.iv_free_shop_download);
            this.progressView = (CircleProgressView)itemView.findViewById(R.id.circle_progress);
            this.progressText = (AppCompatTextView)itemView.findViewById(R.id.tv_free_shop_progress);
            // The whole row opens the detail screen; the download button has its own handler
            // below, so taps on it do not reach this one.
            itemView.setOnClickListener(this);
            this.downloadButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int position = BackgroundViewHolder.this.getAdapterPosition();
                    // -1 means the holder no longer has an adapter position, for example during
                    // removal, so the tap is dropped.
                    if (position != -1) {
                        if (FreeBackgroundAdapter.this.listener != null) {
                            MaskLayer item = FreeBackgroundAdapter.this.items.get(position);
                            if (item != null && FreeBackgroundAdapter.this.listener != null) {
                                BackgroundClickListener clickListener = FreeBackgroundAdapter.this.listener;
                                // The listener is used only through this cast, so any
                                // implementation other than FreeStickerShopFragment throws
                                // ClassCastException here.
                                FreeStickerShopFragment fragment = (FreeStickerShopFragment)clickListener;
                                if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                                    // If there is no attached activity or no fragment list,
                                    // nothing happens, not even a toast.
                                    if (fragment.getActivity() != null && fragment.items != null) {
                                        fragment.adapter.updateProgress(item, position);
                                        // endTime 1 on the fragment's entry means a download is
                                        // already running, so a repeat tap only shows the
                                        // "Downloading!" toast.
                                        if (fragment.items.get(position).endTime != 1) {
                                            // pendingItems is refilled with a snapshot of the
                                            // fragment's current items before the download starts.
                                            fragment.pendingItems.clear();
                                            fragment.pendingItems.addAll(fragment.items);
                                            // Marking the item before the work starts makes a fast
                                            // second tap land in the already-downloading branch.
                                            item.endTime = 1;
                                            (new Thread(new StickerDownloadRunnable(fragment, item))).start();
                                            // Download progress is observed against the fragment's
                                            // view lifecycle owner, through an observer bound to
                                            // this row's position.
                                            DownLoadSingleFileWork.enqueueDownload(fragment.getActivity(), item).observe(fragment.getViewLifecycleOwner(), new DownloadProgressObserver(fragment, position));
                                        } else {
                                            Toast.makeText(fragment.getActivity(), "Downloading!", 0).show();
                                        }
                                    }
                                } else {
                                    // Without a network connection, only a short toast is shown.
                                    Toast.makeText(fragment.getActivity(), R.string.fenvaro_no_network, 0).show();
                                }

                            }
                        }
                    }
                }
            }));
        }

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            if (position != -1) {
                if (FreeBackgroundAdapter.this.listener != null) {
                    LayerBase item = FreeBackgroundAdapter.this.items.get(position);
                    if (item != null && FreeBackgroundAdapter.this.listener != null) {
                        BackgroundClickListener listener = FreeBackgroundAdapter.this.listener;
                        FreeStickerShopFragment fragment = (FreeStickerShopFragment)listener;
                        // The fragment records the tapped position as its scroll position in both
                        // branches.
                        fragment.scrollPosition = position;
                        Intent intent;
                        // Outside the editor, the detail screen starts plainly, and only while the
                        // fragment still has an activity.
                        if (!fragment.isFromEditor) {
                            if (fragment.getActivity() != null) {
                                intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                                intent.putExtra("shop_editor_type", "free");
                                intent.putExtra("shop_image_size", fragment.imageSize);
                                intent.putExtra("shop_select_position", position);
                                intent.putExtra("shop_request_code", fragment.requestCode);
                                intent.putExtra("shop_style_type", fragment.styleType);
                                intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                                fragment.startActivity(intent, (Bundle)null);
                            }
                        } else {
                            // From the editor, the selected position is stored one higher than the
                            // adapter position; for example, row 3 is stored as 4.
                            fragment.selectedPosition = position + 1;
                            intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "free");
                            intent.putExtra("shop_image_size", fragment.imageSize);
                            intent.putExtra("shop_select_position", position);
                            intent.putExtra("shop_request_code", fragment.requestCode);
                            intent.putExtra("shop_style_type", fragment.styleType);
                            // Only the editor branch passes the item's type as the file name and
                            // the from-editor flag, and it starts the screen for a result under
                            // the fragment's request code.
                            intent.putExtra("shop_file_name", item.type);
                            intent.putExtra("isImmersiveStatusBar", fragment.immersiveStatusBar);
                            intent.putExtra("key_is_from_editor", fragment.isFromEditor);
                            fragment.startActivityForResult(intent, fragment.requestCode, (Bundle)null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marker type with no methods; the adapter reaches the listener's behaviour only by casting it
     * to FreeStickerShopFragment.
     */
    public interface BackgroundClickListener {
    }
}
