/*
 * Lists adjustment tools as fixed-width cells, each with a label and a ProgressView showing the
 * tool's intensity on a 0 to 100 scale. The constructor copies the items and sizes the cells from
 * the screen width. setIconStyle must be called before rows are created, because the view holder
 * reads typeStyle and iconColor in its constructor. A tap stores the row as selected, forwards its
 * OriginalFilterState to the listener, and rebinds every row so the highlight moves.
 */
package editor.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.OriginalFilterState;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.ProgressView;

import java.util.ArrayList;

public final class TuneAdapter extends RecyclerView.Adapter {
    public Context context;
    public int iconColor;
    public LayoutInflater inflater;
    public ArrayList items = new ArrayList();
    /**
     * Starts at 0, so the first tool shows as selected before any tap.
     */
    public int selectedPosition = 0;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int itemWidth;
    public TuneSelectListener listener;

    public interface TuneSelectListener {
        void onSelect(int position, OriginalFilterState filterState);
    }

    public void setIconStyle(IController.TypeStyle typeStyle, int iconColor) {
        this.typeStyle = typeStyle;
        this.iconColor = iconColor;
    }

    public void setOnTuneSelectListener(TuneSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TuneViewHolder tuneViewHolder = (TuneViewHolder) holder;
        OriginalFilterState originalFilterState = (OriginalFilterState) this.items.get(position);
        // The label text comes from getRotation, and the ProgressView icon below comes from
        // getFlipMode.
        tuneViewHolder.label.setText(originalFilterState.getRotation());
        if (position == this.selectedPosition) {
            tuneViewHolder.progressView.setSelect(true);
            tuneViewHolder.label.setTextColor(this.context.getResources().getColor(R.color.editor_colorDefaultText));
        } else {
            tuneViewHolder.progressView.setSelect(false);
            tuneViewHolder.label.setTextColor(this.context.getResources().getColor(R.color.editor_colorCategoryText));
        }
        tuneViewHolder.progressView.setResource(originalFilterState.getFlipMode());
        tuneViewHolder.progressView.setMaxValue(100);
        // If intensity has a fraction, the cast drops it (for example, 37.8 shows as 37), measured
        // against the maximum of 100 set just above.
        tuneViewHolder.progressView.setProgressValue((int) originalFilterState.intensity);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View inflate = this.inflater.inflate(R.layout.editor_tune_item, recyclerView, false);
        // Overriding the inflated width gives every cell the same size regardless of the XML
        // value.
        inflate.getLayoutParams().width = this.itemWidth;
        return new TuneViewHolder(inflate);
    }

    public TuneAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        // Copies the references from the given list, which must not be null; later changes to that
        // list do not reach the adapter.
        this.items.clear();
        this.items.addAll(arrayList);
        this.inflater = LayoutInflater.from(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // One fifth of the screen width in pixels. For example, a 1080-pixel display gives 216, so
        // five cells fill the row; integer division drops any remainder.
        this.itemWidth = displayMetrics.widthPixels / 5;
    }

    public final class TuneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        public ProgressView progressView;

        public TuneViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.editor_categoryItemText);
            this.progressView = (ProgressView) view.findViewById(R.id.editor_categoryItemIcon);
            view.setOnClickListener(this);
            // Non-DEFAULT styles recolour the circle background, the reverse progress and the
            // icon; DEFAULT keeps the ProgressView's own colours.
            if (TuneAdapter.this.typeStyle != IController.TypeStyle.DEFAULT) {
                this.progressView.setCircleBgColor(TuneAdapter.this.context.getResources().getColor(R.color.editor_black_ten));
                this.progressView.setReverseProgressColor(TuneAdapter.this.context.getResources().getColor(R.color.editor_white_mode_icon_color));
                this.progressView.setStyleIconColor(TuneAdapter.this.iconColor);
                this.progressView.setTypeStyle(TuneAdapter.this.typeStyle);
            }
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            TuneAdapter tuneAdapter = TuneAdapter.this;
            tuneAdapter.selectedPosition = position;
            if (position != -1) {
                OriginalFilterState originalFilterState = (OriginalFilterState) tuneAdapter.items.get(position);
                TuneSelectListener tuneSelectListener = TuneAdapter.this.listener;
                if (tuneSelectListener != null) {
                    // The listener is cast to TuneFragment, so this cast throws for any other
                    // implementation passed to setOnTuneSelectListener.
                    TuneFragment tuneFragment = (TuneFragment) tuneSelectListener;
                    tuneFragment.onSelect(position, originalFilterState);
                }
            }
            // All rows are rebound, so the old selection loses its highlight and label colour
            // without its index being tracked.
            TuneAdapter.this.notifyDataSetChanged();
            TuneAdapter.this.getClass();
        }
    }
}
