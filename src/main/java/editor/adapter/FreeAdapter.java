/*
 * Shows mask choices and tracks one selected cell, which gets a border. A fixed color entry can
 * lead the list at position 0. Mask thumbnails load through one shared Glide request that the
 * constructor builds from resource sizes and the corner radius. Each item's image source is picked
 * from its maskWidth and the network state. A click moves the selection, rebinds the old and new
 * cells and reports the position; setSelectedIndex sets the selection without a callback.
 * typeStyle and textColor are read when holders are created.
 */
package editor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;
import app.util.AppUtils;
import app.layout.model2.MaskLayer;
import network.NetworkUtils;

import android.content.Context;

import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;

public final class FreeAdapter extends RecyclerView.Adapter<FreeAdapter.FreeHolder> {

    public LayoutInflater inflater;
    public int selectedPosition = 0;
    public int lastSelected;
    /**
     * Raw list copied from the constructor argument. Entries other than the color slot are cast to
     * MaskLayer when bound.
     */
    public ArrayList items;
    public boolean selectable = true;
    public OnFreeSelectedListener listener;
    public Context context;

    public com.bumptech.glide.RequestBuilder glideRequest;
    public int previewHeight = 0;
    public int previewWidth = 0;
    public int cornerRadius;
    public com.bumptech.glide.request.RequestOptions requestOptions;

    /**
     * When true, position 0 is drawn as the color entry and items.get(0) is never read. The count
     * still comes from items.size(), so positions keep matching list indices.
     */
    public boolean hasColorItem = true;

    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    /**
     * Used for the title, together with the white-mode background and tint, only when typeStyle is
     * not DEFAULT at holder creation.
     */
    public int textColor = Color.BLACK;

    public interface OnFreeSelectedListener {

        void onFreeSelected(int position);
    }

    public FreeAdapter(FragmentActivity context, ArrayList list) {

        this.context = context;
        items = new ArrayList();
        inflater = LayoutInflater.from(context);

        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);

        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)));

        glideRequest = com.bumptech.glide.Glide.with(context).asBitmap().placeholder(R.mipmap.icon_photo6).error(R.mipmap.icon_photo6).override(previewWidth, previewHeight).apply(requestOptions);
    }

    /**
     * Sets both fields to the same index and rebinds every cell without calling the listener, and
     * a later click moves on from this index. Passing -1, for example, leaves no cell with a
     * border.
     */
    public void setSelectedIndex(int position) {
        selectedPosition = position;
        lastSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(FreeHolder holder, int position) {
        if (position != RecyclerView.NO_POSITION) {
            if (hasColorItem) {
                if (position == 0) {
                    holder.titleText.setText(context.getResources().getString(R.string.draw_color));
                    //item is color
                    com.bumptech.glide.Glide.with(context).load(R.drawable.editor_ic_color).into(holder.colorIcon);
                    holder.colorLayout.setVisibility(View.VISIBLE);
                    holder.iconImage.setVisibility(View.GONE);
                } else {
                    // The title is cleared because a recycled holder may still show the color
                    // label.
                    holder.titleText.setText("");
                    MaskLayer element = (MaskLayer) items.get(position);
                    // A maskWidth of 0 loads remark as given. A maskWidth of 2 loads the
                    // photo-library base URL plus remark when online, or the local path when
                    // offline.
                    if (element.maskWidth == 0) {
                        glideRequest.load(element.remark).into(holder.iconImage);
                    } else if (element.maskWidth == 2) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            String url = AppUtils.photoLibBaseUrl() + element.remark;
                            glideRequest.load(url).into(holder.iconImage);
                        } else {
                            glideRequest.load(element.path).into(holder.iconImage);
                        }
                    }

                    holder.colorLayout.setVisibility(View.GONE);
                    holder.iconImage.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a color entry, every position including 0 is a mask item and is bound
                // the same way as above.
                holder.titleText.setText("");

                MaskLayer element = (MaskLayer) items.get(position);
                if (element.maskWidth == 0) {
                    glideRequest.load(element.remark).into(holder.iconImage);
                } else if (element.maskWidth == 2) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        String url = AppUtils.photoLibBaseUrl() + element.remark;
                        glideRequest.load(url).into(holder.iconImage);
                    } else {
                        glideRequest.load(element.path).into(holder.iconImage);
                    }
                }

                holder.colorLayout.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
            }

            // The border is set one way or the other on every bind, because holders are reused
            // across positions.
            if (position == selectedPosition) {
                // clicked position
                holder.borderView.setVisibility(View.VISIBLE);
            } else {
                holder.borderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public FreeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_free_item, parent, false);

        return new FreeHolder(view);
    }

    public final class FreeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView iconImage;
        public AppCompatTextView titleText;
        public AppCompatImageView borderView;
        public AppCompatImageView colorIcon;
        public LinearLayout colorLayout;

        public FreeHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_free_icon);
            titleText = itemView.findViewById(R.id.tv_free_title);
            borderView = itemView.findViewById(R.id.editor_free_border);
            colorIcon = itemView.findViewById(R.id.iv_free_color_icon);
            colorLayout = itemView.findViewById(R.id.ll_free_color);
            itemView.setOnClickListener(this);

            // The style is fixed at holder creation. White mode swaps the color cell's background
            // and tints its icon.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                titleText.setTextColor(textColor);
                colorLayout.setBackground(context.getResources().getDrawable(R.drawable.editor_free_bg_default_white_shape));
                colorIcon.setColorFilter(context.getResources().getColor(R.color.editor_white_mode_free_bg_color));
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (selectable) {
                    // The old index is kept so both cells rebind. A repeat click on the selected
                    // cell is ignored and does not call the listener.
                    lastSelected = selectedPosition;
                    if (lastSelected != position) {
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                        // After setSelectedIndex(-1) no cell had a border, so only the new cell is
                        // rebound.
                        if (lastSelected >= 0) {
                            notifyItemChanged(lastSelected);
                        }
                        if (listener != null) {
                            listener.onFreeSelected(position);
                        }
                    }
                }
            }
        }
    }
}
