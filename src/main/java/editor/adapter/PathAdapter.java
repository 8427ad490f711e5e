/*
 * Shows an absolute directory path as a row of clickable segments. setPath splits the path, stores
 * the segments after the leading slash and redraws every row. Tapping a segment rebuilds the path
 * up to it. Unless that path is the current one, "/storage" or "/storage/emulated", the adapter
 * resets to it and, through the listener cast to StorageListener, the storage activity records it
 * in its history, scrolls and loads the directory.
 */
package editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import app.editor.listeners.StorageListener;

import java.util.Arrays;
import java.util.List;

public final class PathAdapter extends RecyclerView.Adapter {
    public String currentPath;
    public String style = "default";
    public List<String> paths;
    public int textColor = -1;
    public PathAdapter.PathListener listener;


    public final void setPath(String curPath) {
        // Example: "/storage/emulated/0/DCIM" splits into "", "storage", "emulated", "0", "DCIM",
        // and the copy keeps the last four. A path without a leading slash would lose its first
        // real segment.
        String[] pathArray = curPath.split("/");
        // The leading "/" yields an empty first segment, which is skipped.
        String[] temp = new String[pathArray.length - 1];

        for(int i = 0; i < pathArray.length - 1; ++i) {
            temp[i] = pathArray[i + 1];
        }

        // Arrays.asList gives a fixed-size list backed by temp, so segments are replaced only by a
        // new setPath call.
        this.paths = Arrays.asList(temp);
        this.currentPath = curPath;
        this.notifyDataSetChanged();
    }


    @Override
    public final int getItemCount() {
        return this.paths == null ? 0 : this.paths.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PathAdapter.PathHolder pathHolder = (PathAdapter.PathHolder)holder;
        String path = this.paths.get(position);
        pathHolder.label.setText(path);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_layout_item_path, parent, false);
        return new PathAdapter.PathHolder(view);
    }


    public final class PathHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        public ImageView icon;
        public PathHolder( View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_path);
            this.icon = itemView.findViewById(R.id.iv_path);
            this.label.setOnClickListener(this);
            // style and textColor are read once per holder, so changing them later affects only
            // holders created afterwards. Only the "white" style tints the icon.
            if ("white".equals(style)) {
                this.label.setTextColor(textColor);
                this.icon.setColorFilter(textColor);
            } else {
                this.label.setTextColor(-1);
            }

        }


        @Override
        public final void onClick(View v) {
            // Rebuild the absolute path up to the clicked segment.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Example with the segments above: tapping position 2 builds "/storage/emulated/0",
            // while position 1 builds "/storage/emulated", which is refused below.
            List<String> pathList = paths.subList(0, position + 1);
            StringBuilder str = new StringBuilder();
            for(int i = 0; i < pathList.size(); ++i) {
                str.append("/").append(pathList.get(i));
            }

            String path = str.toString();
            if (!path.equals(currentPath) && !"/storage/emulated".equals(path) && !"/storage".equals(path)) {
                // The breadcrumb is truncated to the tapped segment before the activity is told to
                // navigate.
                PathAdapter.this.setPath(path);
                PathAdapter.PathListener pathListener = PathAdapter.this.listener;
                if (pathListener != null) {
                    // The listener must be a StorageListener; its activity field is the
                    // StorageActivity being driven.
                    StorageListener storageListener = (StorageListener)pathListener;
                    StorageActivity activity = storageListener.activity;
                    activity.currentPath = path;
                    // The path is appended to the history and historyIndex is incremented before
                    // the path list scrolls to the new index and the directory loads.
                    activity.pathHistory.add(path);
                    StorageActivity historyActivity = storageListener.activity;
                    int index = ++historyActivity.historyIndex;
                    historyActivity.pathListView.scrollToPosition(index);
                    StorageActivity loadActivity = storageListener.activity;
                    loadActivity.loadDirectory(loadActivity.currentPath);
                }

            }
        }
    }


    public interface PathListener { }
}
