/*
 * Handles clicks for three unrelated places, chosen by kind: a visibility toggle on a row of the
 * layer list, a dialog button, and a gift banner. The two untyped fields are cast according to
 * kind, so the constructor pair must match it. Kind 0 needs a LayerAdapter and its row holder,
 * kind 1 needs an AlertDialogBuilder and the DialogInterface, and any other value needs a
 * GiftSwitchView and an Activity.
 */
package editor.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.dialog.AlertDialogBuilder;
import app.edit.Layer;
import app.editor.layer.BaseElementLayer;
import app.filter.LoadResult;
import appdata.AppDataHelper;
import editor.ui.LayerPopup;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class ActionClickListener implements View.OnClickListener {

    public final Object first;
    public final Object second;
    public final int kind;

    public ActionClickListener(final Object first,final Object second,final int kind){
        this.kind=kind;
        this.first=first;
        this.second=second;
    }

    @Override
    public final void onClick(View v) {
        // kind 0: layer visibility toggle, 1: dialog button, otherwise: gift click
        switch (kind){
            case 0:
                final LayerAdapter layerAdapter = (LayerAdapter) this.first;
                final RecyclerView.ViewHolder layerViewHolder = (RecyclerView.ViewHolder) this.second;
                final LayerAdapter.LayerAdapterListener listener = layerAdapter.listener;
                if (listener!=null) {
                    // A row that is being removed or is not yet laid out reports NO_POSITION, and
                    // indexing items with it would throw, so the click is dropped.
                    if (layerViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    final boolean fromCache = layerAdapter.items.get(layerViewHolder.getAdapterPosition()).fromCache;
                    final LoadResult loadResult = layerAdapter.items.get(layerViewHolder.getAdapterPosition());
                    final int position = layerViewHolder.getAdapterPosition();
                    final LayerPopup layerPopup = (LayerPopup) listener;
                    final Layer target = loadResult.target;
                    final BaseElementLayer elementLayer = (BaseElementLayer) target;
                    // The new visibility is the inverse of the row's stored flag, and the same
                    // value is written back below, so each click flips it. A flag of true hides
                    // the element and stores false, and the next click shows it again.
                    final boolean visible = elementLayer.visible = !fromCache;
                    elementLayer.release();
                    loadResult.element.setState(16);
                    target.release();
                    final LayerAdapter adapter = layerPopup.adapter;
                    adapter.items.get(position).fromCache = visible;
                    // Passing the eye view id as the payload lets a payload-aware bind refresh
                    // just the eye icon instead of rebinding the whole row.
                    adapter.notifyItemChanged(position, R.id.editor_adapter_layer_eye);
                }
                break;
            case 1:
                final DialogInterface.OnClickListener negativeListener = ((AlertDialogBuilder) this.first).negativeListener;
                // A negative listener on the builder takes over the click and receives the dialog
                // with -1 as the button id. Without one, the button only dismisses the dialog.
                if (negativeListener != null) {
                    negativeListener.onClick((DialogInterface) this.second, -1);
                }
                else ((DialogInterface) this.second).dismiss();
                break;
            default:
                final GiftSwitchView giftSwitchView = (GiftSwitchView) this.first;
                final Activity activity = (Activity) this.second;
                // Nothing opens when no gift is showing or the current gift's link is empty.
                if (giftSwitchView.getCurrentGift() != null && !TextUtils.isEmpty(giftSwitchView.getCurrentGift().link)) {
                    AppDataHelper.openGift(activity, giftSwitchView.getCurrentGift().link);
                    break;
                } break;
        }
    }
}
