/*
 * Shows shape icons in cells each one sixth of the screen width, with a border on the selected
 * one. selectedIndex starts at -1, so no border shows until a click. A click sets the selection,
 * tells the listener, then redraws the previously bound selection and the new one. previousIndex
 * is refreshed in onBindViewHolder, so it tracks the selection as of the last bind.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import model.CutoutShapeItem;

import java.util.ArrayList;

public final class CutoutShapeAdapter extends RecyclerView.Adapter {
    public int itemWidth;
    public ArrayList items;
    public LayoutInflater inflater;
    public int selectedIndex;
    public int previousIndex;
    public CutoutShapeAdapter.CutoutShapeListener listener;

    public CutoutShapeAdapter(FragmentActivity context) {
        super();
        this.items = new ArrayList();
        this.selectedIndex = -1;
        this.previousIndex = 0;
        this.inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // For example a 1080 px wide display gives 180 px cells; integer division drops any
        // remainder.
        this.itemWidth = metrics.widthPixels / 6;
    }

    @Override
    public final int getItemCount() {
        // Null or empty lists both report zero rows.
        return this.items != null && this.items.size() > 0 ? this.items.size() : 0;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int  position) {
        CutoutShapeItem shapeItem = (CutoutShapeItem)this.items.get(position);
        CutoutShapeAdapter.CutoutShapeHolder shapeHolder = (CutoutShapeAdapter.CutoutShapeHolder)holder;
        shapeHolder.image.setImageResource(shapeItem.iconRes);
        if (position == this.selectedIndex) {
            shapeHolder.border.setVisibility(View.VISIBLE);
        } else {
            shapeHolder.border.setVisibility(View.GONE);
        }

        // Each bind copies the current selection here, so the next click redraws the row that was
        // selected when rows were last bound. It starts at 0, so the first click redraws row 0.
        this.previousIndex = this.selectedIndex;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = this.inflater.inflate(R.layout.adapter_editor_cutout_shape, viewGroup, false);
        // Inflating with the parent gives the view layout params, whose width is then forced to
        // the computed cell width.
        itemView.getLayoutParams().width = this.itemWidth;
        CutoutShapeAdapter.CutoutShapeHolder shapeHolder = new CutoutShapeAdapter.CutoutShapeHolder(itemView);
        return shapeHolder;
    }

    public final class CutoutShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public AppCompatImageView image;
        public View line;

        public AppCompatImageView border;
        public CutoutShapeHolder( View itemView) {
            super(itemView);
            this.image = (AppCompatImageView)itemView.findViewById(R.id.cutout_adapter_show);
            this.border = (AppCompatImageView)itemView.findViewById(R.id.cutout_adapter_border);
            RelativeLayout shapeLayout = (RelativeLayout)itemView.findViewById(R.id.rl_cutout_shape_adapter);
            this.line = itemView.findViewById(R.id.cutout_adapter_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            if (position != -1) {
                // The listener runs before any redraw and sees selectedIndex already set to the
                // tapped position.
                CutoutShapeAdapter.this.selectedIndex = position;
                CutoutShapeAdapter.CutoutShapeListener shapeListener = CutoutShapeAdapter.this.listener;
                if (shapeListener != null) {
                    shapeListener.onShapeSelected(position);
                }

                // Redraws the old selection first so its border is removed, then the new one.
                CutoutShapeAdapter.this.notifyItemChanged(CutoutShapeAdapter.this.previousIndex);
                CutoutShapeAdapter.this.notifyItemChanged(CutoutShapeAdapter.this.selectedIndex);
            }

        }
    }

    public interface CutoutShapeListener   {
        void onShapeSelected(int position);
    }
}
