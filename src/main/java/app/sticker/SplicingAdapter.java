/*
 * Shows a grid of splicing templates, each a BlurLayer, in the same layout as the poster grid. A
 * hot badge is added for animated items. The item's blurWidth decides whether a download overlay
 * is shown. startTime holds the download percent and endTime set to 1 marks a download in
 * progress. The download button finds the item in the listener's stickerItems by timestamp and
 * uses that index both for updateProgress and for the DownloadStateObserver3 that follows the
 * download. A tap on the row opens ShopDetailActivity as a "splicing" detail. The listener must be
 * a SplicingStickerFragment.
 */
package app.sticker;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import androidx.fragment.app.FragmentActivity;

import android.view.ViewGroup;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.model2.BlurLayer;
import app.util.AppUtils;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.view.CircleProgressView;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import network.NetworkUtils;

import sticker.DownloadStateObserver3;
import sticker.SplicingStickerFragment;


import java.util.ArrayList;

public final class SplicingAdapter extends RecyclerView.Adapter {
    /**
     * BlurLayer entries are copied in once by the constructor. Afterwards they change only through
     * updateProgress and the download handler.
     */
    public ArrayList items = new ArrayList<>();
    public SplicingListener listener;
    public LayoutInflater inflater;
    public RequestBuilder glideRequest;
    public RequestOptions requestOptions;
    /**
     * When false, a downloadable row shows its overlay with no progress ring, text or button.
     */
    public boolean showDownloadState = true;

    public SplicingAdapter(FragmentActivity activity, RequestManager requestManager, ArrayList stickers, boolean showDownloadState) {
        inflater = LayoutInflater.from(activity);
        this.showDownloadState = showDownloadState;
        // A null or empty list leaves items empty, which gives no rows.
        if (stickers != null && stickers.size() > 0) {
            this.items.clear();
            this.items.addAll(stickers);
        }

        // Previews are scaled with center-inside and then given corners rounded to this
        // dimension's pixel size.
        final int radius = activity.getResources().getDimensionPixelOffset(R.dimen.sticker_free_shop_radius);
        requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterInside(), new RoundedCorners(radius)));

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels / 2;
        // Placeholder and error share one drawable, so a failed preview looks the same as one
        // still loading.
        glideRequest = requestManager.asDrawable()
                .placeholder(R.drawable.ic_no_date)
                .error(R.drawable.ic_no_date)
                .apply(requestOptions);
    }

    /**
     * Copies the progress percent and download flag onto the item at index in this adapter's list,
     * then redraws that row. The download handler passes an index found in the fragment's
     * stickerItems, so both lists must keep the same order. An index past the end is ignored.
     */
    public final void updateProgress(BlurLayer sticker, int index) {
        if (items != null && index < items.size()) {
            ((BlurLayer) items.get(index)).startTime = sticker.startTime;
            ((BlurLayer) items.get(index)).endTime = sticker.endTime;
            notifyItemChanged(index, R.id.circle_progress);
        }

    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for the position it
        // was made for.
        return position;
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.sticker_adapter_poster_background, parent, false);
        return new SplicingViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SplicingViewHolder viewHolder = (SplicingViewHolder) holder;
        BlurLayer sticker = (BlurLayer) items.get(position);

        if (sticker != null) {
            int doodleModel = sticker.blurWidth;
            // This URL is the library base URL followed by the item's remark. Modes 2 and 1 use
            // it.
            String url = AppUtils.photoLibBaseUrl() + sticker.remark;

            if (doodleModel == 2) {
                viewHolder.downloadLayout.setVisibility(View.GONE);
                glideRequest.load(url)
                        .into(viewHolder.previewImage);
            } else if (doodleModel == 0) {
                viewHolder.downloadLayout.setVisibility(View.GONE);
                // Mode 0 loads the remark as given, with no base URL in front.
                glideRequest.load(sticker.remark)
                        .into(viewHolder.previewImage);
            } else if (doodleModel == 1) {
                // Mode 1 shows the download overlay. Other values load no preview.
                viewHolder.downloadLayout.setVisibility(View.VISIBLE);
                int progress = sticker.startTime;
                if (showDownloadState) {
                    // A flag of 1 shows the progress ring and its text, with the button hidden;
                    // for example, startTime 7 gives "7%". Any other flag shows only the download
                    // button.
                    if (sticker.endTime == 1) {
                        viewHolder.progressView.setProgress(progress);
                        viewHolder.progressText.setText(progress + "%");
                        viewHolder.progressView.setVisibility(View.VISIBLE);
                        viewHolder.progressText.setVisibility(View.VISIBLE);
                        viewHolder.downloadButton.setVisibility(View.GONE);
                    } else {
                        viewHolder.progressText.setVisibility(View.GONE);
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.downloadButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The overlay layout stays visible here, but all three controls inside it are
                    // hidden.
                    viewHolder.progressText.setVisibility(View.GONE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.downloadButton.setVisibility(View.GONE);
                }

                glideRequest.load(url)
                        .into(viewHolder.previewImage);
            }
            // The hot badge is only ever made visible here; no branch of this method hides it.
            if (sticker.blurAnimated) {
                viewHolder.hotBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface SplicingListener {
    }

    public final class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView previewImage;
        public AppCompatImageView downloadButton;
        public RelativeLayout downloadLayout;
        public CircleProgressView progressView;
        public AppCompatTextView progressText;
        public AppCompatImageView hotBadge;

        public SplicingViewHolder(View view) {
            super(view);
            previewImage = view.findViewById(R.id.iv_poster_shop_preview);
            downloadButton = view.findViewById(R.id.iv_poster_shop_download);
            progressView = view.findViewById(R.id.circle_progress);
            progressText = view.findViewById(R.id.tv_poster_shop_progress);
            downloadLayout = view.findViewById(R.id.rl_poster_shop_download);
            hotBadge = view.findViewById(R.id.iv_poster_shop_hot);
            view.setOnClickListener(this);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index stays -1 unless an item with the same timestamp is found in the
                    // fragment's list. With -1, the handler does nothing even when the network is
                    // available.
                    int index = -1;
                    int position = SplicingViewHolder.this.getAdapterPosition();
                    if (position != -1 && listener != null) {
                        BlurLayer model = (BlurLayer) items.get(position);
                        if (model != null && listener != null) {
                            SplicingStickerFragment splicingListener = (SplicingStickerFragment) listener;
                            // Find the item's position in the fragment's list by its id
                            for (int n = 0; n < splicingListener.stickerItems.size(); n++) {
                                if (model.timestamp == splicingListener.stickerItems.get(n).timestamp) {
                                    index = n;
                                    break;
                                }
                            }

                            if (NetworkUtils.isNetworkAvailable(splicingListener.getActivity())) {
                                // The fragment must have an activity, a stickerItems list and a
                                // match. Otherwise the tap is silently dropped.
                                if (splicingListener.getActivity() != null && splicingListener.stickerItems != null && index != -1) {
                                    splicingListener.adapter.updateProgress(model, index);
                                    if (splicingListener.stickerItems.get(index).endTime != 1) {
                                        // Before the download starts, the handler sets
                                        // returnOnSelect, copies stickerItems into unusedItems and
                                        // marks the item as downloading. The observer is tied to
                                        // the fragment view's lifecycle and is given the matched
                                        // index.
                                        splicingListener.returnOnSelect = true;
                                        splicingListener.unusedItems.clear();
                                        splicingListener.unusedItems.addAll(splicingListener.stickerItems);
                                        model.endTime = 1;
                                        DownLoadSingleFileWork.enqueueDownload(splicingListener.getActivity(), model).observe(splicingListener.getViewLifecycleOwner(), new DownloadStateObserver3(splicingListener, index));
                                    } else {
                                        // A flag already at 1 means a download was started for
                                        // this item, so only a short toast appears; duration 0 is
                                        // Toast.LENGTH_SHORT.
                                        Toast.makeText(splicingListener.getActivity(), "Downloading!", 0).show();
                                    }
                                }
                            } else {
                                Toast.makeText(splicingListener.getActivity(), R.string.fenvaro_no_network, 0).show();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public final void onClick(View v) {
            // A position of -1 means the holder is not bound to a row, so the tap is ignored.
            // Otherwise the row is stored in scrollPosition before the detail screen opens.
            int position = getAdapterPosition();
            if (position != -1 && listener != null) {
                BlurLayer splicing =  ((BlurLayer) items.get(position));
                if (splicing != null && listener != null) {
                    SplicingStickerFragment splicingListener = (SplicingStickerFragment) listener;
                    splicingListener.scrollPosition = position;
                    if (splicingListener.isFromEditor) {
                        // From the editor, the row is stored one-based in posterPosition, so row 0
                        // gives 1. The detail screen is started for a result with the fragment's
                        // requestCode, and only this branch adds key_is_from_editor.
                        splicingListener.posterPosition = position + 1;
                        Intent intent = new Intent(splicingListener.getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shop_editor_type", "splicing");
                        intent.putExtra("shop_image_size", splicingListener.imageSize);
                        intent.putExtra("shop_select_position", position);
                        intent.putExtra("shop_request_code", splicingListener.requestCode);
                        intent.putExtra("shop_style_type", splicingListener.styleType);
                        intent.putExtra("shop_file_name", splicing.type);
                        intent.putExtra("isImmersiveStatusBar", splicingListener.immersiveStatusBar);
                        intent.putExtra("key_is_from_editor", splicingListener.isFromEditor);
                        splicingListener.startActivityForResult(intent, splicingListener.requestCode, null);
                    } else if (splicingListener.getActivity() != null) {
                        // Outside the editor, the selected position is the item's blurHeight as
                        // stored, without the minus 1 applied in the poster grid. The screen is
                        // started without waiting for a result.
                        int mMaskHeight = splicing.blurHeight;
                        Intent intent = new Intent(splicingListener.getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shop_editor_type", "splicing");
                        intent.putExtra("shop_image_size", splicingListener.imageSize);
                        intent.putExtra("shop_select_position", mMaskHeight);
                        intent.putExtra("shop_file_name", splicing.type);
                        intent.putExtra("shop_request_code", splicingListener.requestCode);
                        intent.putExtra("shop_style_type", splicingListener.styleType);
                        intent.putExtra("isImmersiveStatusBar", splicingListener.immersiveStatusBar);
                        splicingListener.startActivity(intent, null);
                    }
                }
            }
        }
    }
}
