/*
 * Shows a fixed list of OperateData entries, each as an icon and a title, and reports taps on an
 * entry's container view to the listener by adapter position.
 */
package editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.OperateData;

import collage.photocollage.editor.collagemaker.R;

import java.util.ArrayList;

public final class OperateAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public LayoutInflater inflater;
    public OperateClickListener listener;

    /**
     * The incoming list is copied into a fresh ArrayList, so later adds or removes on the caller's
     * list don't reach the adapter; the entries themselves are shared.
     */
    public OperateAdapter(FragmentActivity activity, ArrayList operateDataArrayList) {
        items = new ArrayList();
        this.inflater = LayoutInflater.from(activity);
        items.clear();
        items.addAll(operateDataArrayList);
    }

    @Override
    public int getItemCount() {
        // items is never null here, since the constructor always creates it.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OperateViewHolder operateViewHolder = (OperateViewHolder) holder;
        // Entries must be OperateData; name goes to the title and icon is used as a drawable
        // resource id.
        operateViewHolder.titleText.setText(((OperateData) items.get(position)).name);
        operateViewHolder.icon.setImageResource(((OperateData) items.get(position)).icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_adapter_operate_item, parent, false);
        return new OperateViewHolder(itemView);
    }

    public interface OperateClickListener {
        void onOperateClick(int position);
    }

    public final class OperateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView titleText;

        public OperateViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_operate_icon);
            titleText = itemView.findViewById(R.id.tv_operate_title);
            LinearLayout container = itemView.findViewById(R.id.ll_adapter_operate);
            // Only the container gets the click listener, which is what onClick checks by id.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_adapter_operate) {
                if (listener != null) {
                    // The position is passed without a check, so the listener can receive -1 when
                    // the holder is not bound to a row.
                    listener.onOperateClick(getAdapterPosition());
                }
            }

        }
    }
}
