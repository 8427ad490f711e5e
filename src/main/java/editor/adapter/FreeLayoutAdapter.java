/*
 * Shows layout thumbnails, each a fifth of the screen wide, and applies a tapped layout to the
 * editor's bottom panel. The caller supplies the Glide request and sets layouts from outside;
 * while layouts is unset the list is empty. Each bind writes previousIndex, so a click can clear
 * the border of the cell last drawn as selected.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.LayoutSource;
import collage.photocollage.editor.collagemaker.R;
import app.editor.layer.FreeEffectSplicingLayer;
import app.sticker2.LayoutElement;
import collection.ItemHolder;
import app.collage.resources.CoverSet;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.LayoutCallback;

public final class FreeLayoutAdapter extends RecyclerView.Adapter<FreeLayoutAdapter.LayoutPageHolder> {

    public LayoutInflater inflater;
    public int selectedIndex = 0;
    public int previousIndex = 0;
    public int itemWidth;
    public CoverSet<LayoutElement> layouts;
    public com.bumptech.glide.RequestBuilder glideRequest;
    public LayoutSource source;

    public FreeLayoutAdapter(Context context, com.bumptech.glide.RequestBuilder glideRequest) {
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // For example, a 1080-pixel-wide display gives 216-pixel cells, so five fit across.
        itemWidth = dm.widthPixels / 5;
        this.glideRequest = glideRequest;
    }

    @Override
    public int getItemCount() {
        if (layouts != null) {
            return layouts.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(LayoutPageHolder holder, int position) {
        // Entries are read by position through valueAt. A null entry or a null path skips the
        // whole bind, border included.
        LayoutElement layout = layouts.valueAt(position);
        if (layout != null && layout.getLayoutPath() != null) {
            glideRequest.load(layout.getLayoutPath()).into(holder.pageImage);
            if (position == selectedIndex) {
                holder.borderView.setVisibility(View.VISIBLE);
            } else {
                holder.borderView.setVisibility(View.GONE);
            }
            // Records the selection as seen at bind time. onClick relies on this to know which
            // cell to rebind after selectedIndex changes.
            previousIndex = selectedIndex;
        }
    }

    @Override
    public LayoutPageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_fragment_free_layout_page_item, parent, false);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The width is set on the params produced by inflating against the parent, replacing the
        // width given in the layout file.
        lp.width = itemWidth;

        return new LayoutPageHolder(view);
    }

    public final class LayoutPageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView pageImage;
        public AppCompatImageView borderView;

        public LayoutPageHolder(View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.editor_layoutItem);
            borderView = itemView.findViewById(R.id.editor_free_layout_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {

                // This is set before the panel call. A tap on the cell that is already selected is
                // not skipped.
                selectedIndex = position;

                LayoutElement layout = layouts.valueAt(position);
                if (source != null) {
                    // source is taken to be the activity's LayoutCallback. The position is stored
                    // on the activity only when its panel exists.
                    PhotoEditorActivity activity = ((PhotoEditorActivity.LayoutCallback) source).activity;
                    FreeEffectSplicingLayer panel = activity.bottomBar;
                    if (panel != null) {
                        activity.layoutSelectPosition = position;
                        panel.applyLayout(layout);
                    }
                }

                // previousIndex still holds the earlier selection at this point, so this call
                // clears its border and the next one draws the new border.
                notifyItemChanged(previousIndex);
                notifyItemChanged(selectedIndex);
            }
        }
    }
}
