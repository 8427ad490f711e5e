/*
 * Lists layouts held in a keyed CoverSet as thumbnails, walking the set by index so position n
 * shows the value under the n-th key. Thumbnails load through the supplied Glide RequestBuilder,
 * either from a layout id with its file name as label or from an asset URL with no label. Clicks
 * only report the position and layout to the listener. The highlight follows selectedIndex, which
 * nothing in this class changes after construction. replacePage swaps one layout and rebinds.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.collage.resources.CoverSet;
import app.shape.Layout2;

import collage.photocollage.editor.collagemaker.R;

public final class LayoutPageAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before rows are shown: getItemCount treats null as empty, but binding, clicks
     * and replacePage read it without a check.
     */
    public CoverSet<Layout2> pages;
    public LayoutInflater inflater;
    public LayoutPageListener listener;
    public com.bumptech.glide.RequestBuilder glideRequests;
    public int selectedIndex;
    public int previousIndex;

    public LayoutPageAdapter(Context context, com.bumptech.glide.RequestBuilder glideRequests) {
        selectedIndex = 0;
        previousIndex = 0;
        inflater = LayoutInflater.from(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int itemWidth = dm.widthPixels / 5;
        this.glideRequests = glideRequests;
    }

    public final void replacePage(int index, Layout2 layout) {
        CoverSet<Layout2> holder = pages;
        // find the slot stored under this key and overwrite its value in place
        int idx = holder.indexOfKey(index);
        if (idx >= 0) {
            holder.setValueAt(idx, layout);
        }

        // The key is passed as the adapter position, and the rebind happens even when the key is
        // absent, so the refreshed row is the one whose position equals the key.
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LayoutPageViewHolder viewHolder = (LayoutPageViewHolder) holder;
        CoverSet<Layout2> pageHolder = pages;
        Layout2 layout = pageHolder.get(pageHolder.keyAt(position), null);
        // Layouts without quadrangles show the layoutId image and the layoutFile label; others
        // load getAssetUrl and hide the label. When that URL is null, the recycled image and label
        // are left as they were.
        if (!layout.quadranglesEnabled) {
            glideRequests.load(layout.layoutId).into(viewHolder.image);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(layout.layoutFile);
        } else if (layout.getAssetUrl() != null) {
            glideRequests.load(layout.getAssetUrl()).into(viewHolder.image);
            viewHolder.nameText.setVisibility(View.GONE);
        }

        if (position == selectedIndex) {
            viewHolder.container.setBackgroundResource(R.drawable.editor_layout_bg_select_shape);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.editor_layout_bg_shape);
        }

        // previousIndex only mirrors selectedIndex after each bind.
        previousIndex = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_fragment_multiple_layout_page_item, parent, false);
        return new LayoutPageViewHolder(itemView);
    }

    public interface LayoutPageListener {
        void onPageClick(int page, Layout2 layout2);
    }

    public final class LayoutPageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public AppCompatTextView nameText;
        public LinearLayoutCompat container;

        public LayoutPageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_multiple_layoutItem);
            nameText = itemView.findViewById(R.id.editor_multiple_name);
            container = itemView.findViewById(R.id.editor_multiple_adapter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != -1 ) {
                CoverSet<Layout2> pageHolder = pages;
                // The layout is looked up the same way as in binding, through the key at this
                // position.
                Layout2 layout = pageHolder.get(pageHolder.keyAt(position), null);
                if (listener != null) {
                    listener.onPageClick(position, layout);
                }
            }
        }
    }
}
