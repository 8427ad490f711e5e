/*
 * Shows a popup listing the editable layers of a LayerStack, with a thumbnail of the edited image
 * behind the list and a merge button. The constructor inflates the view, loads the background
 * through Glide and starts LoadLayersTask. That task builds one LoadResult row per sticker, brush
 * or text layer off the UI thread, then refills the shared layers list that LayerAdapter displays.
 * Dragging rows through DragCallback reorders that list. When the drag ends, the moved layer is
 * reinserted into the LayerStack, its listeners are told the whole range changed, and the rows are
 * rebuilt so each row's stored stack index follows the new order.
 */
package editor.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import collage.photocollage.editor.collagemaker.R;

import app.collage.layer.DrawableSticker;
import app.collage.layer.TextEditPanel;
import app.collage.resources.EditorUtils;
import app.edit.Layer;
import app.edit.LayerStack;
import app.editor.layer.BrushLayer;
import app.editor.layer.StickerLayer;
import app.editor.layer.TextLayer;
import app.filter.LoadResult;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import editor.adapter.LayerAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own adapter listener and click listener; its public state is shared between the UI
 * thread, the loading task and the drag callback.
 */
public final class LayerPopup extends PopupWindow implements LayerAdapter.LayerAdapterListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public AppCompatImageView backgroundView;

    public LayerAdapter adapter;
    /**
     * Row list handed to LayerAdapter by reference; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the same object.
     */
    public ArrayList<LoadResult> layers = new ArrayList<>();
    /**
     * Adapter positions from the latest onMove call; clearView reads them and then sets dragTo
     * equal to dragFrom, so a later clearView without a move returns early.
     */
    public int dragFrom = 0;
    public int dragTo = 0;
    /**
     * Set only when a load yields more than five rows.
     */
    public int layerCount = 0;

    /**
     * Set at the start of doInBackground and cleared in onPostExecute; a new load is started only
     * while it is false.
     */
    public boolean loading = false;
    /**
     * True for the constructor's load, which pushes rows into the adapter and adjusts the merge
     * button and list height; false for the reload after a drag, which only refills the list.
     */
    public boolean updateAdapter = false;

    public AppCompatTextView mergeText;
    public AppCompatImageView mergeIcon;
    public LinearLayoutCompat mergeButton;
    public View contentView;
    public Activity activity;
    public LayerStack layerManager;
    public Uri imageUri;
    public Bitmap previewBitmap;

    public LayerListener listener;

    public LayerPopup(Activity context, Uri imageUri, LayerStack layers, @Nullable Bitmap preview) {
        previewBitmap = preview;
        this.layerManager = layers;
        this.activity = context;
        this.imageUri = imageUri;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_layer, null);
        setContentView(contentView);

        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // The popup width is fixed at 140dp converted to pixels, whatever the display width.
        width = EditorUtils.dpToPx(context, 140.0F);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable());

        mergeButton = contentView.findViewById(R.id.editor_layer_merge);
        recyclerView = contentView.findViewById(R.id.editor_layer_recycler);
        backgroundView = contentView.findViewById(R.id.editor_layer_bg);
        mergeText = contentView.findViewById(R.id.editor_layer_merge_text);
        mergeIcon = contentView.findViewById(R.id.editor_layer_merge_icon);

        mergeButton.setOnClickListener(this);

        // A 5dp corner radius; the options center-crop the background first and then round its
        // corners.
        int radius = EditorUtils.dpToPx(activity, 5.0F);
        RequestOptions targetImageOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));

        // Orientation 1 is vertical, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        adapter = new LayerAdapter(activity, this.layers);
        recyclerView.setAdapter(adapter);
        // The adapter reports row events back to this popup.
        adapter.listener = this;
        androidx.recyclerview.widget.ItemTouchHelper touchHelper = new androidx.recyclerview.widget.ItemTouchHelper(new DragCallback());
        touchHelper.attachToRecyclerView(recyclerView);

        // Without a preview the image is loaded from its Uri; otherwise the given bitmap is shown.
        if (previewBitmap == null) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(imageUri)
                .centerCrop()).apply(targetImageOptions).into(backgroundView);
        } else {
            // The in-memory preview is loaded with DiskCacheStrategy.NONE.
            com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(previewBitmap)
                .centerCrop()).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true);
            // The memory cache is skipped as well, so this request is not answered from Glide's
            // memory cache.
            builder.apply(targetImageOptions).into(backgroundView);
        }

        // loading is still false at this point, so the constructor always starts the first load.
        if (!loading) {
            updateAdapter = true;
            new LoadLayersTask().execute();
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the merge button is registered with this listener; a click opens LayerMergeDialog
        // with a MergeCallback attached.
        if (view.getId() == R.id.editor_layer_merge) {
            LayerMergeDialog dialog = new LayerMergeDialog(activity);
            dialog.listener = new LayerMergeDialog.MergeCallback() {
                @Override
                public void onMergeGroup(boolean group) {

                }

                @Override
                public void onMergeAll() {

                }
            };
            dialog.show();
        }
    }

    public final class LoadLayersTask extends AsyncTask<String, Void, List<LoadResult>> {
        @Override
        public final List<LoadResult> doInBackground(String[] emptyParams) {
            // Set from the worker thread; onPostExecute clears it on the UI thread.
            loading = true;

            //load layers
            ArrayList<Layer> layers = layerManager.layers;
            ArrayList<LoadResult> rows = new ArrayList<>();

            // Counts down from the last index to 1, so rows run from the topmost layer first.
            // Removing the layer at i does not shift the indices still to be visited.
            int i = layers.size() - 1;
            for (; i > 0; i--) {
                Layer layer = layers.get(i);

                // For stickers, the row image is the first sticker's drawable rendered to a
                // bitmap; a sticker layer with no elements is removed from the stack and gets no
                // row.
                if (layer instanceof StickerLayer) {
                    List<DrawableSticker> elements = ((StickerLayer) layer).elements;
                    DrawableSticker sticker = null;
                    for (DrawableSticker s : elements) {
                        sticker = s;
                        break;
                    }
                    if (sticker == null) {
                        layerManager.removeLayer(layer);
                        continue;
                    }

                    Bitmap bitmap = null;
                    bitmap = drawableToBitmap(sticker.drawable);
                    // The stack index i is stored in the row as sampleSize.
                    LoadResult target = new LoadResult<>(bitmap, null, layer.isVisible(), layer, sticker, i);
                    rows.add(target);

                } else if (layer instanceof BrushLayer) {
                    List<app.drawing.BrushLayer> elements = ((BrushLayer) layer).elements;
                    app.drawing.BrushLayer brushDrawing = null;
                    for (app.drawing.BrushLayer l : elements) {
                        brushDrawing = l;
                        break;
                    }

                    // A brush layer with no drawings is dropped from the stack the same way.
                    if (brushDrawing == null) {
                        layerManager.removeLayer(layer);
                        continue;
                    }

                    // The bitmap's size comes from the layer's rotation and opacity values cast to
                    // int; for example, 90 and 255 give a 90 by 255 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap((int) layer.getRotation(), (int) layer.getOpacity(), Bitmap.Config.ARGB_4444);
                    // drawable resource id of the layer icon
                    Integer icon = 2131231368;
                    LoadResult target = new LoadResult<>(icon, bitmap, layer.isVisible(), layer, brushDrawing, i);
                    rows.add(target);
                } else if (layer instanceof TextLayer) {
                    // Text layers keep a row even when they have no panels; the row's element is
                    // then null.
                    List<TextEditPanel> elements = ((TextLayer) layer).elements;
                    TextEditPanel panel = null;
                    for (TextEditPanel l : elements) {
                        panel = l;
                        break;
                    }

                    Bitmap bitmap = Bitmap.createBitmap((int) layer.getRotation(), (int) layer.getOpacity(), Bitmap.Config.ARGB_4444);
                    // drawable resource id of the layer icon
                    Integer icon = 2131231368;
                    LoadResult target = new LoadResult<>(icon, bitmap, layer.isVisible(), layer, panel, i);
                    rows.add(target);
                }

            }
            // Returns a new list; the shared list is refilled from it on the UI thread.
            return rows;
        }

        @Override
        public final void onPostExecute(List<LoadResult> layers) {
            super.onPostExecute(layers);
            // Runs on the UI thread; clearing and refilling in place keeps the adapter's reference
            // valid.
            LayerPopup.this.layers.clear();
            LayerPopup.this.layers.addAll(layers);

            if (updateAdapter) {
                adapter.items = LayerPopup.this.layers;
                adapter.notifyDataSetChanged();

                // With no rows, the merge text and icon are recolored and the button is disabled;
                // otherwise it is re-enabled without resetting the colors.
                if (layers.size() == 0) {
                    int color = activity.getResources().getColor(R.color.editor_colorCategoryText);
                    mergeText.setTextColor(color);

                    color = activity.getResources().getColor(R.color.editor_layer_merge_text_color);
                    mergeIcon.setColorFilter(color);
                    mergeButton.setEnabled(false);
                } else {
                    mergeButton.setEnabled(true);
                }

                // More than five rows caps the list at 310dp so it scrolls; with five or fewer,
                // the height from the layout is kept.
                if (layers.size() > 5) {
                    layerCount = layers.size();
                    int height = EditorUtils.dpToPx(activity, 310.0F);
                    View recycler = recyclerView;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycler.getLayoutParams();
                    params.height = height;
                    recycler.setLayoutParams(params);
                }
            }
            // Cleared last, after the rows and views are updated.
            loading = false;
        }
    }

    public final class DragCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // onMove is called for each slot the row passes during a drag, so these hold only the
            // latest one-step move.
            dragFrom = viewHolder.getAdapterPosition();
            dragTo = target.getAdapterPosition();
            // Adjacent swaps shift the row to dragTo and the rows between back by one. From 1 to
            // 3, swap(1,2) then swap(2,3) leaves the dragged row at 3 and the old rows 2 and 3 at
            // 1 and 2.
            if (dragFrom < dragTo) {
                for (int i = dragFrom; i < dragTo; i++) {
                    Collections.swap(LayerPopup.this.layers, i, i + 1);
                }
            } else {
                for (int i = dragFrom; i > dragTo; i--) {
                    Collections.swap(LayerPopup.this.layers, i, i - 1);
                }
            }
            // Animates the move without rebinding every row.
            adapter.notifyItemMoved(dragFrom, dragTo);
            return true;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
        }

        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Equal positions mean no move since the last reset, such as a press and release in
            // place.
            if (dragFrom == dragTo) {
                return;
            }

            // The dragged layer now sits at dragTo. It takes the current stack index of the layer
            // in the row now at dragFrom.
            int from = layerManager.layers.indexOf(LayerPopup.this.layers.get(dragFrom).target);
            int to = LayerPopup.this.layers.get(dragTo).sampleSize;
            Layer layer = LayerPopup.this.layers.get(dragTo).target;
            // Resetting here makes the next clearView without an onMove return early.
            dragTo = dragFrom;
            // The stack list is edited directly, so its listeners are notified by hand afterwards.
            layerManager.layers.remove(layer);
            layerManager.layers.add(from, layer);
            // Every registered stack listener is told that the whole range from 0 to the stack
            // size changed.
            for (LayerStack.LayerListener changeListener : (ArrayList<LayerStack.LayerListener>) layerManager.listeners) {
                changeListener.onLayersRangeChanged(0, layerManager.size());
            }
            // Rows are rebuilt so each row's stored stack index follows the new order;
            // updateAdapter false leaves the adapter, merge button and list height as they are.
            if (!loading) {
                updateAdapter = false;
                new LoadLayersTask().execute();
            }
        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // drag up and down, no swipe
            return 196611;
        }
    }

    /**
     * Produces a sticker's row thumbnail in one of three ways. A BitmapDrawable gives its own
     * bitmap, a GIF gives its first frame scaled into 200 by 200, and any other drawable is drawn
     * at its bounds' size. Returns null for a GIF without a first frame.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            GifDrawable holder = (GifDrawable) drawable;
            Bitmap frame = holder.getFirstFrame();
            if (frame != null) {
                bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, 200, 200), null);
            }
        } else {
            Rect rect = drawable.copyBounds();
            if (rect != null) {
                // The bitmap takes the width and height of the drawable's bounds, and the drawable
                // then draws onto it.
                bitmap = Bitmap.createBitmap(rect.width(),
                    rect.height(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                drawable.draw(c);
            }
        }
        return bitmap;
    }

    public interface LayerListener {

    }
}
