/*
 * Shows a grid of poster templates, each a DoodleLayer, with previews loaded from the photo
 * library base URL plus the item's remark. The item's doodleWidth decides whether a download
 * overlay is shown. startTime holds the download percent and endTime set to 1 marks a download in
 * progress. The download button starts a background download and observes it with
 * DownloadStateObserver2, which can report back through updateProgress to redraw one row. A tap on
 * the row opens ShopDetailActivity with extras read from the listener. The listener must be a
 * PosterShopFragment, whose stickers list the download handler indexes by the same position as
 * this adapter's items.
 */
package app.sticker;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import androidx.fragment.app.FragmentActivity;

import android.view.ViewGroup;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.model2.DoodleLayer;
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

import sticker.DownloadStateObserver2;
import sticker.PosterShopFragment;


import java.util.ArrayList;

public final class PosterAdapter extends RecyclerView.Adapter {
    /**
     * DoodleLayer entries are copied in once by the constructor. Afterwards they change only
     * through updateProgress and the download handler.
     */
    public ArrayList items = new ArrayList<>();
    public PosterListener listener;
    public LayoutInflater inflater;
    public RequestBuilder glideRequest;
    public RequestOptions requestOptions;
    /**
     * When false, a downloadable row shows its overlay with no progress ring, text or button.
     */
    public boolean showDownloadState = true;

    public PosterAdapter(FragmentActivity activity, RequestManager requestManager, ArrayList stickers, boolean showDownloadState) {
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
     * Copies the progress percent and download flag onto the stored item, then redraws only that
     * row. The payload passed with the update is not read by the two-argument onBindViewHolder, so
     * the row is fully rebound. An index past the end is ignored.
     */
    public final void updateProgress(DoodleLayer sticker, int index) {
        if (items != null && index < items.size()) {
            ((DoodleLayer) items.get(index)).startTime = sticker.startTime;
            ((DoodleLayer) items.get(index)).endTime = sticker.endTime;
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
        return new PosterViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterViewHolder viewHolder = (PosterViewHolder) holder;
        DoodleLayer sticker = (DoodleLayer) items.get(position);

        if (sticker != null) {
            int doodleModel = sticker.doodleWidth;
            // The preview URL is the library base URL followed by the item's remark.
            String url = AppUtils.photoLibBaseUrl() + sticker.remark;

            Log.e("FreeBackgroundAdapter", "");

            // Modes 2 and 0 hide the overlay and only load the preview. Mode 1 adds the download
            // overlay, and other values bind nothing.
            if (doodleModel == 2) {
                viewHolder.downloadLayout.setVisibility(View.GONE);
                glideRequest.load(url)
                        .into(viewHolder.previewImage);
            } else if (doodleModel == 0) {
                viewHolder.downloadLayout.setVisibility(View.GONE);
                glideRequest.load(url)
                        .into(viewHolder.previewImage);
            } else if (doodleModel == 1) {
                viewHolder.downloadLayout.setVisibility(View.VISIBLE);
                int progress = sticker.startTime;
                if (showDownloadState) {
                    // A flag of 1 shows the progress ring and its text, with the button hidden;
                    // for example, startTime 42 gives "42%". Any other flag shows only the
                    // download button.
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
                    viewHolder.downloadButton.setVisibility(View.GONE);
                    viewHolder.progressView.setVisibility(View.GONE);
                }

                glideRequest.load(url)
                        .into(viewHolder.previewImage);
            }
        }
    }

    public interface PosterListener {
    }

    public final class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView previewImage;
        public AppCompatImageView downloadButton;
        public RelativeLayout downloadLayout;
        public CircleProgressView progressView;
        public AppCompatTextView progressText;

        public PosterViewHolder(View view) {
            super(view);
            previewImage = view.findViewById(R.id.iv_poster_shop_preview);
            downloadButton = view.findViewById(R.id.iv_poster_shop_download);
            progressView = view.findViewById(R.id.circle_progress);
            progressText = view.findViewById(R.id.tv_poster_shop_progress);
            downloadLayout = view.findViewById(R.id.rl_poster_shop_download);
            view.setOnClickListener(this);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position of -1 means the holder is not bound to a row, so the click is
                    // ignored.
                    int position = PosterViewHolder.this.getAdapterPosition();
                    if (position != -1 && listener != null) {
                        DoodleLayer model = (DoodleLayer) items.get(position);
                        if (model != null && listener != null) {
                            PosterShopFragment posterListener = (PosterShopFragment) listener;
                            // Without a network connection, the handler only shows a toast.
                            if (NetworkUtils.isNetworkAvailable(posterListener.getActivity())) {
                                if (posterListener.getActivity() != null && posterListener.stickers != null) {
                                    // The model is the stored item itself, so updateProgress
                                    // copies its fields onto themselves and just redraws the row.
                                    posterListener.adapter.updateProgress(model, position);
                                    // Reads the fragment's stickers at this adapter position. A
                                    // flag other than 1 copies the list into shffuleItem, marks
                                    // the item as downloading, and enqueues the download; its
                                    // observer is tied to the fragment view's lifecycle and is
                                    // given the row position.
                                    if (posterListener.stickers.get(position).endTime != 1) {
                                        posterListener.shffuleItem.clear();
                                        posterListener.shffuleItem.addAll(posterListener.stickers);
                                        model.endTime = 1;
                                        DownLoadSingleFileWork.enqueueDownload(posterListener.getActivity(), model).observe(posterListener.getViewLifecycleOwner(), new DownloadStateObserver2(posterListener, position));
                                    } else {
                                        // A flag already at 1 means a download was started for
                                        // this row, so only a short toast appears; duration 0 is
                                        // Toast.LENGTH_SHORT.
                                        Toast.makeText(posterListener.getActivity(), "Downloading!", 0).show();
                                    }
                                }
                            } else {
                                Toast.makeText(posterListener.getActivity(), R.string.fenvaro_no_network, 0).show();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public final void onClick(View v) {
            // Every tap records the row in scrollPosition. Whether the fragment came from the
            // editor and whether it shows hot posters then choose which extras are sent.
            int position = getAdapterPosition();
            if (position != -1 && listener != null) {
                DoodleLayer poster =  ((DoodleLayer) items.get(position));
                if (poster != null && listener != null) {
                    PosterShopFragment posterListener = (PosterShopFragment) listener;
                    posterListener.scrollPosition = position;
                    // From the editor, the row is stored one-based in posterPosition, so row 0
                    // gives 1. The detail screen is started for a result with the fragment's
                    // requestCode, and only this branch adds key_is_from_editor.
                    if (posterListener.isFromEditor) {
                        posterListener.posterPosition = position + 1;
                        Intent intent = new Intent(posterListener.getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shop_editor_type", "poster");
                        intent.putExtra("shop_image_size", posterListener.imageSize);
                        intent.putExtra("shop_select_position", position);
                        intent.putExtra("shop_request_code", posterListener.requestCode);
                        intent.putExtra("shop_style_type", posterListener.styleType);
                        intent.putExtra("shop_file_name", poster.type);
                        intent.putExtra("isImmersiveStatusBar", posterListener.isImmersiveStatusBar);
                        intent.putExtra("key_is_from_editor", posterListener.isFromEditor);
                        posterListener.startActivityForResult(intent, posterListener.requestCode, null);
                    } else if (posterListener.getActivity() != null) {
                        // A hot poster overwrites the fragment's imageSize, which later taps then
                        // reuse. Its selected position comes from doodleHeight minus 1 instead of
                        // the row position.
                        if (posterListener.isHotPoster) {
                            // The image size is the first digit of the poster's id
                            posterListener.imageSize = Integer.valueOf(String.valueOf(poster.timestamp).substring(0, 1));
                            Intent intent = new Intent(posterListener.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "poster");
                            intent.putExtra("shop_image_size", posterListener.imageSize);
                            intent.putExtra("shop_select_position", poster.doodleHeight - 1);
                            intent.putExtra("shop_request_code", posterListener.requestCode);
                            intent.putExtra("shop_style_type", posterListener.styleType);
                            intent.putExtra("shop_file_name", poster.type);
                            intent.putExtra("isImmersiveStatusBar", posterListener.isImmersiveStatusBar);
                            posterListener.startActivity(intent, null);
                        } else {
                            // The plain shop list sends the fragment's current imageSize and the
                            // row position as the selected position.
                            Intent intent = new Intent(posterListener.getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shop_editor_type", "poster");
                            intent.putExtra("shop_image_size", posterListener.imageSize);
                            intent.putExtra("shop_select_position", position);
                            intent.putExtra("shop_request_code", posterListener.requestCode);
                            intent.putExtra("shop_style_type", posterListener.styleType);
                            intent.putExtra("shop_file_name", poster.type);
                            intent.putExtra("isImmersiveStatusBar", posterListener.isImmersiveStatusBar);
                            posterListener.startActivity(intent, null);
                        }
                    }
                }
            }
        }
    }
}
