/*
 * Lists font choices, showing each name in its own typeface, and applies a tapped font to the text
 * layer being edited. Each position indexes both fontPaths and the fixed fontNameIds table, so the
 * two must line up. A click stores the path in the fragment behind the listener and reaches the
 * current layer through that fragment's callback. It then updates the layer's font fields and
 * width offset, sets the typeface on its fill and stroke paints, and lays the layer out again.
 */
package editor.adapter;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.Layer;
import callback.TextEditorCallback;
import collage.photocollage.editor.collagemaker.R;
import app.collage.layer.TextEditPanel;
import editor.ui.TextEditorFragment;
import app.editor.layer.TextLayer;
import app.collage.resources.EditorUtils;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.TextCallback;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;

public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    public LayoutInflater inflater;
    public AssetManager assetManager;
    /**
     * Starts empty and is filled by the caller. Binding indexes the ten-entry fontNameIds table by
     * position, so this list must hold at most ten paths.
     */
    public ArrayList<String> fontPaths = new ArrayList<>();
    public FontListener listener;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * Applied to each label only when typeStyle is not DEFAULT at the moment a holder is created.
     */
    public int textColor;
    public int[] fontNameIds = {R.string.editor_text_font_normal, R.string.editor_text_font_poiretone, R.string.editor_text_font_raleway, R.string.editor_text_font_rubikmonoone, R.string.editor_text_font_handlee, R.string.editor_text_font_dancing, R.string.editor_text_font_monoton, R.string.editor_text_font_limelight, R.string.editor_text_font_permanent, R.string.editor_text_font_orbitron};

    public interface FontListener {

    }

    public FontAdapter(FragmentActivity context, AssetManager assetManager) {
        inflater = LayoutInflater.from(context);
        this.assetManager = assetManager;
    }

    @Override
    public int getItemCount() {
        if (fontPaths != null) {
            return fontPaths.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        // Without an asset manager nothing is bound, so the cell keeps its inflated text.
        if (position != RecyclerView.NO_POSITION && assetManager != null) {
            holder.fontText.setText(fontNameIds[position]);
            // Position 0 uses the system default typeface and never loads fontPaths.get(0) from
            // assets.
            if (position != 0) {
                Typeface font = Typeface.createFromAsset(assetManager, fontPaths.get(position));
                holder.fontText.setTypeface(font);
            } else {
                Typeface font = Typeface.DEFAULT;
                holder.fontText.setTypeface(font);
            }
        }
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_font_item, parent, false);

        return new FontHolder(view);
    }

    public final class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView fontText;

        public FontHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.editor_adapter_font);
            fontText.setOnClickListener(this);

            // The style is fixed when the holder is made, so later changes to typeStyle or
            // textColor affect only holders created afterwards.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                fontText.setTextColor(textColor);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                String path = fontPaths.get(position);

                // Precondition: the listener is a TextEditorFragment. This cast is how the tapped
                // path reaches that fragment.
                TextEditorFragment fragment = (TextEditorFragment) listener;
                fragment.fontPath = path;

                TextEditorCallback callback = fragment.editorCallback;
                if (callback != null) {
                    // The callback is likewise taken to be the activity's TextCallback, and the
                    // edited layer is read from that activity.
                    Layer currentLayer = ((PhotoEditorActivity.TextCallback) callback).activity.editorHolder.currentLayer;
                    if (currentLayer instanceof TextLayer) {
                        TextEditPanel textLayer = ((TextLayer) currentLayer).getTextLayer();
                        if (textLayer != null) {
                            Log.e("TextElement", "setTextFont =" + path);
                            textLayer.textStyle.fontPath = path;
                            textLayer.fontPath = path;
                            String text = textLayer.text.toString();
                            // With the default font and no recorded minimum, the current measured
                            // width becomes the baseline minimum.
                            if ("default".equals(textLayer.fontPath) && textLayer.minTextWidth == 0) {
                                textLayer.minTextWidth = EditorUtils.measureTextWidth(textLayer.textPaint, text);
                            }
                            int width = EditorUtils.measureTextWidth(textLayer.textPaint, text);
                            // minTextWidth can only shrink, so it tracks the narrowest width
                            // measured so far.
                            if (width < textLayer.minTextWidth) {
                                textLayer.minTextWidth = width;
                            }
                            // wide fonts need extra room per character
                            if ("editor_font/RubikMonoOne-Regular.ttf".equals(textLayer.fontPath)) {
                                width = (int) (width * 2.5F);
                            } else if ("editor_font/PoiretOne-Regular.ttf".equals(textLayer.fontPath)) {
                                width = (int) (width * 1.3F);
                            }
                            // Worked example: a measured width of 100 with a minimum of 80 becomes
                            // 250 under the Rubik font, so extra is 170 and a five-character text
                            // gets widthOffset 850. Under the Poiret font the same input gives
                            // 130, so extra is 50 and the offset is 250.
                            int extra = width - textLayer.minTextWidth;
                            textLayer.widthOffset = text.length() * extra;
                            // The fill and stroke paints get the same typeface so the outline
                            // matches the glyphs. updateLayout runs before refresh so the redraw
                            // uses the new measurements.
                            Typeface typeface = textLayer.loadTypeface(path);
                            textLayer.textPaint.setTypeface(typeface);
                            textLayer.strokePaint.setTypeface(typeface);
                            textLayer.updateLayout();
                            textLayer.refresh();
                        }
                    }
                }
            }
        }
    }
}
