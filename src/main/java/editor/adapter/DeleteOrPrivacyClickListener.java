/*
 * Handles clicks for three places, chosen by kind: the delete button on a layer row, the accept
 * button of the privacy tips dialog, and a gift banner. Deleting removes the element from its
 * layer according to the layer's concrete type and drops the row from the popup's adapter. It then
 * shrinks the list and greys out the merge controls as the popup's layer count falls. The
 * constructor pair must match kind: a LayerAdapter and row holder for 0, a Context and
 * UninstallTipsDialog for 1, and a GiftSwitchView and Activity otherwise.
 */
package editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.collage.layer.DrawableSticker;
import app.collage.layer.TextEditPanel;
import app.edit.Layer;
import app.editor.layer.BrushLayer;
import app.editor.layer.StickerLayer;
import app.editor.layer.TextLayer;
import app.filter.LoadResult;
import app.gallery.dialog2.UninstallTipsDialog;
import appdata.AppDataHelper;
import app.settings2.PrefsManager;
import editor.ui.LayerPopup;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class DeleteOrPrivacyClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public DeleteOrPrivacyClickListener(final Object first, final Object second, final int kind){
        this.kind=kind;
        this.first=first;
        this.second=second;
    }

    @Override
    public final void onClick(View v) {
        // kind 0: delete a layer element, 1: accept privacy tips, otherwise: gift click
        switch (kind){
            case 0:
                final LayerAdapter layerAdapter = (LayerAdapter) this.first;
                final RecyclerView.ViewHolder layerViewHolder = (RecyclerView.ViewHolder) this.second;
                final LayerAdapter.LayerAdapterListener listener = layerAdapter.listener;
                if (listener != null) {
                    final int position = layerViewHolder.getAdapterPosition();
                    // NO_POSITION means the row is gone or waiting for layout, and using it as an
                    // index would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    final LoadResult loadResult = layerAdapter.items.get(position);
                    final LayerPopup layerPopup = (LayerPopup) listener;
                    if (layerPopup.layerManager != null) {
                        final Layer target = loadResult.target;
                        // Each layer type takes its own element type, so the element is cast to
                        // match the layer's class. A layer of any other type keeps its element,
                        // and only the row is removed below.
                        if (target instanceof StickerLayer) {
                            ((StickerLayer) target).removeElement((DrawableSticker) loadResult.element);
                            target.release();
                        } else if (target instanceof BrushLayer) {
                            ((BrushLayer) target).removeElement((app.drawing.BrushLayer) loadResult.element);
                            target.release();
                        } else if (target instanceof TextLayer) {
                            ((TextLayer) target).removeElement((TextEditPanel) loadResult.element);
                            target.release();
                        }
                        final LayerAdapter adapter = layerPopup.adapter;
                        // The size check keeps remove from throwing on an empty list. The
                        // range-removed notice animates the row out, and the full refresh after it
                        // rebinds the remaining rows, whose positions have shifted down by one.
                        if (adapter.items.size() > 0) {
                            adapter.items.remove(position);
                            adapter.notifyItemRangeRemoved(position, 1);
                            adapter.notifyDataSetChanged();
                        }
                        // Let the list wrap its content again once it holds few layers
                        if (layerPopup.layers.size() < 5 && layerPopup.layerCount > 5) {
                            // For example, with layerCount at 7 and the layers dropping to 4,
                            // layerCount becomes 4 and the height becomes -2, the LayoutParams
                            // value for wrap content. Once layerCount is 5 or below, this check
                            // stays false.
                            layerPopup.layerCount = layerPopup.layers.size();
                            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layerPopup.recyclerView.getLayoutParams();
                            layoutParams.height = -2;
                            layerPopup.recyclerView.setLayoutParams(layoutParams);
                        }
                        // With no layers left there is nothing to merge, so the merge label and
                        // icon take the inactive colours and the button stops taking clicks.
                        if (layerPopup.layers.size() == 0) {
                            final int color = layerPopup.activity.getResources().getColor(R.color.editor_colorCategoryText);
                            layerPopup.mergeText.setTextColor(color);
                            layerPopup.mergeIcon.setColorFilter((layerPopup.activity.getResources()).getColor(R.color.editor_layer_merge_text_color));
                            layerPopup.mergeButton.setEnabled(false);
                        }
                    }
                }
                break;
            case 1:
                final Context context = (Context) this.first;
                final UninstallTipsDialog dialog = (UninstallTipsDialog) this.second;
                final int no_FLAGS = UninstallTipsDialog.NO_FLAGS;
                // Marks the privacy tips as accepted under key_privacy_tips in the default
                // preferences. apply queues the disk write in the background, so cancelling the
                // dialog does not wait on it.
                final SharedPreferences.Editor editor = PrefsManager.Companion.getInstance(context).defaultPrefs.edit();
                editor.putBoolean("key_privacy_tips", true);
                editor.apply();
                dialog.cancel();
                break;
            default:
                final GiftSwitchView giftSwitchView = (GiftSwitchView) this.first;
                final Activity activity = (Activity) this.second;
                // When no gift is showing or its link is empty, the click has no effect.
                if (giftSwitchView.getCurrentGift() != null && !TextUtils.isEmpty(giftSwitchView.getCurrentGift().link)) {
                    AppDataHelper.openGift(activity, giftSwitchView.getCurrentGift().link);
                    break;
                } break;
        }
    }
}
