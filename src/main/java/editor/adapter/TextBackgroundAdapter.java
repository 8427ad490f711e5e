/*
 * Shows text background drawables, given as resource ids, in cells about a fifth of the screen
 * wide. The selected entry is marked with a theme-color filter under a non-default style, or by
 * the view's selected state under the default one. A click with a listener set moves the selection
 * and redraws every row. It then casts the listener to TextEditorFragment and, through its editor
 * callback, applies the background to the current text layer.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.TextEditHandler;
import com.fenvaro.lib.photos.editor.controller.IController;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback;
import editor.ui.TextEditorFragment;
import app.edit.Layer;
import app.collage.layer.TextEditPanel;

import java.util.ArrayList;

public final class TextBackgroundAdapter extends RecyclerView.Adapter {
    public TextBackgroundAdapter.TextBackgroundListener listener;
    public int itemWidth;
    public Context context;
    public LayoutInflater inflater;
    public ArrayList items;
    /**
     * -1 means no background is selected.
     */
    public int selectedIndex = -1;
    public IController.TypeStyle typeStyle;
    public int defaultColor;

    public TextBackgroundAdapter(FragmentActivity context, ArrayList items) {
        super();
        this.typeStyle = IController.TypeStyle.DEFAULT;
        this.defaultColor = -16777216;
        this.items = new ArrayList();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080 px display gives 1080 / 5.3 = 203.77, truncated to 203 px.
        this.itemWidth = (int)((float)metrics.widthPixels / 5.3F);
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextBackgroundAdapter.TextBackgroundHolder backgroundHolder = (TextBackgroundAdapter.TextBackgroundHolder)holder;

        // Each item must be an Integer drawable resource id; any other type fails this cast.
        backgroundHolder.image.setBackgroundResource((Integer)this.items.get(position));
        if (this.typeStyle != IController.TypeStyle.DEFAULT) {
            Drawable background = backgroundHolder.image.getBackground();
            if (background != null) {
                if (position == this.selectedIndex) {
                    // SRC_ATOP tints only the drawable's painted pixels, keeping its shape and
                    // transparency.
                    background.setColorFilter(this.context.getResources().getColor(R.color.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
                } else {
                    background.setColorFilter(this.defaultColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
        } else {
            // Under the default style the selection relies on the view's selected state instead of
            // a color filter.
            backgroundHolder.image.setSelected(position == this.selectedIndex);
        }

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.editor_adapter_text_background, parent, false);
        return new TextBackgroundAdapter.TextBackgroundHolder(itemView);
    }

    public final class TextBackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public LinearLayout container;
        public TextBackgroundHolder( View itemView) {
            super(itemView);
            this.image = (AppCompatImageView)itemView.findViewById(R.id.iv_text_background);
            ViewGroup.LayoutParams layoutParams = (this.container = (LinearLayout)itemView.findViewById(R.id.ll_text_background)).getLayoutParams();
            layoutParams.width = TextBackgroundAdapter.this.itemWidth;
            this.container.setLayoutParams(layoutParams);
            // Clicks are taken on the sized container rather than the whole item view.
            this.container.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Without a listener the click is ignored and the selection does not change.
            if (TextBackgroundAdapter.this.listener != null) {
                TextBackgroundAdapter.this.selectedIndex = position;
                // The previous selection is not tracked, so every row is redrawn to clear its
                // marker.
                TextBackgroundAdapter.this.notifyDataSetChanged();
                // The listener must be a TextEditorFragment.
                TextEditorFragment fragment = (TextEditorFragment)TextBackgroundAdapter.this.listener;
                EditorCallback callback = fragment.editorCallback;
                if (callback != null) {
                    // Background styles are numbered from 1.
                    position++;
                    fragment.backgroundIndex = position;
                    // The callback must be a PhotoEditorActivity.TextEditHandler. Only an active
                    // TextEditPanel with a text item is restyled; other layers are left unchanged.
                    Layer layer = ((PhotoEditorActivity.TextEditHandler)callback).this$0.editorHolder.currentLayer;
                    if (layer instanceof app.editor.layer.TextLayer) {
                        TextEditPanel textItem = ((app.editor.layer.TextLayer)layer).getTextLayer();
                        if (textItem != null) {
                            // The one-based index is stored in the text style and the item's own
                            // field, applied through the setter, then redrawn; tapping position 2
                            // gives style 3.
                            textItem.textStyle.background = position;
                            textItem.backgroundStyle = position;
                            textItem.setBackgroundStyle(position);
                            textItem.refresh();
                        }
                    }
                }
            }

        }
    }

    public interface TextBackgroundListener {
    }
}
