/*
 * Shows PaintStyle swatches in cells one sixth of the screen width, loading each style's
 * strokeColor through a RequestBuilder supplied by the caller. The row at selectedPosition is
 * marked selected and shows its border. Clicks only report the position to the listener; the
 * selection moves through setSelectedPosition, which redraws the new and previous rows.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;

import app.filter.PaintStyle;

import java.util.ArrayList;

public final class StrokeAdapter extends RecyclerView.Adapter {
    public ArrayList items = new ArrayList<>();
    public int itemWidth;
    public LayoutInflater inflater;
    /**
     * Both start at 0, so the first swatch is selected until setSelectedPosition is called.
     */
    public int selectedPosition = 0;
    public int previousPosition = 0;
    public RequestBuilder requestManager;
    public StrokeListener listener;

    public StrokeAdapter(Context context, RequestBuilder requestBuilder) {
        this.inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.itemWidth = metrics.widthPixels / 6;
        this.requestManager = requestBuilder;
    }

    public final void setSelectedPosition(int position) {
        // Example: moving from 2 to 5 sets previousPosition to 2 and redraws rows 5 and 2. Passing
        // the current position redraws that row twice.
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = position;
        this.notifyItemChanged(position);
        this.notifyItemChanged(this.previousPosition);
    }

    @Override
    public final int getItemCount() {
        return this.items != null && this.items.size() > 0 ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaintStyle style = (PaintStyle) this.items.get(position);
        StrokeAdapter.StrokeHolder strokeHolder = (StrokeAdapter.StrokeHolder) holder;
        // The same builder from the constructor serves every row.
        this.requestManager.load(style.strokeColor).into(strokeHolder.showImage);
        if (position == this.selectedPosition) {
            strokeHolder.showImage.setSelected(true);
            strokeHolder.borderImage.setVisibility(View.VISIBLE);
        } else {
            strokeHolder.showImage.setSelected(false);
            // INVISIBLE keeps the border's space in the layout, so cells do not shift when the
            // selection moves.
            strokeHolder.borderImage.setVisibility(View.INVISIBLE);
        }

        // Overwritten on every bind; setSelectedPosition sets it again before use.
        this.previousPosition = this.selectedPosition;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.editor_adapter_stroke, parent, false);
        itemView.getLayoutParams().width = this.itemWidth;
        return new StrokeAdapter.StrokeHolder(itemView);
    }

    public final class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView showImage;
        public AppCompatImageView borderImage;

        public StrokeHolder(View itemView) {
            super(itemView);
            this.showImage = itemView.findViewById(R.id.stroke_adapter_show);
            this.borderImage = itemView.findViewById(R.id.stroke_adapter_border);
            RelativeLayout styleLayout = itemView.findViewById(R.id.rl_stroke_adapter);
            AppCompatImageView nullImage = itemView.findViewById(R.id.stroke_adapter_null);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            // A click changes no selection here; the listener decides, typically by calling
            // setSelectedPosition.
            if (position != -1 && StrokeAdapter.this.listener != null) {
                StrokeAdapter.this.listener.onStrokeSelected(position);
            }
        }
    }

    public interface StrokeListener {
        void onStrokeSelected(int position);
    }
}
