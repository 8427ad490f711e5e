/*
 * Lists storage paths by their last name segment, each with a checkbox, and keeps at most one
 * checked name in selectedName. Checking a box makes its name the selection and calls
 * StorageActivity.onStorageChecked. Unchecking the selected box clears the selection. A row tap
 * navigates the activity into the directory at the same position of its directories list: it
 * pushes the path onto the history, updates the path strip, loads the directory and shows the path
 * with the external storage root written as "/sdcard". Both checkbox handling and taps need
 * listener to be a StorageActivity; while listener is null, boxes still toggle but selectedName is
 * not updated.
 */
package editor.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import java.io.File;
import java.util.ArrayList;

public final class StorageListAdapter
        extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Raw list of path strings; the data passed in is copied, so later changes to the caller's
     * list do not reach it.
     */
    public ArrayList paths = new ArrayList<>();

    /**
     * Compared against file names, not full paths, so two paths that end in the same name share
     * the checked state.
     */
    public String selectedName = null;

    public int themeColor;
    public String theme;

    public StorageListAdapter(Context context, ArrayList data) {
        this.context = context;
        // Null or empty input leaves paths empty, and getItemCount then reports 0.
        if (data != null && data.size() > 0) {
            this.paths.clear();
            this.paths.addAll(data);
        }
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getItemCount() {
        return ((paths == null || paths.size() <= 0) ? 0 : paths.size());
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {

        StorageListViewHolder viewHolder = (StorageListViewHolder) holder;

        File file = new File((String) paths.get(position));
        // For "/a/b/Photos", getName gives "Photos", which is both the label and the tag.
        String fileName = file.getName();
        // The tag is set before setChecked, because setChecked fires onCheckedChanged when the
        // state changes and that handler reads the tag to learn which row changed.
        viewHolder.checkBox.setTag(fileName);
        viewHolder.text.setText(fileName);

        // Binding a row whose name matches selectedName checks it, which goes through the listener
        // above and can call onStorageChecked again.
        if (selectedName != null
                && selectedName.equals(fileName)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {

        View v = inflater.inflate(
                R.layout.editor_dialog_storage_list_item, viewGroup, false);
        return new StorageListViewHolder(v);
    }

    public StorageListListener listener;

    public interface StorageListListener {
    }

    public final class StorageListViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView icon;
        public TextView text;
        public CheckBox checkBox;

        public StorageListViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_storage_list_icon);
            text = itemView.findViewById(R.id.storage_list_item_text);
            checkBox = itemView.findViewById(R.id.storage_list_item_checkbox);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(
                        CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        String fileName = (String) buttonView.getTag();

                        if (isChecked) {
                            // Checking a box replaces the selected name, but other boxes already
                            // checked on screen are not unchecked by this code.
                            selectedName = fileName;
                        } else {
                            // Unchecking clears the selection only if this box held it, so
                            // unchecking a row that was not selected leaves the current selection
                            // alone.
                            if (selectedName != null
                                    && selectedName.equals(fileName)) {
                                selectedName = null;
                            }
                        }

                        // The activity is told only when the changed box ends up as the selection,
                        // that is, only when a box is checked.
                        if (selectedName != null
                                && selectedName.equals(fileName)) {
                            StorageListViewHolder.this.getAdapterPosition();
                            String checkedName = selectedName;
                            ((StorageActivity) listener)
                                    .onStorageChecked();
                        }
                    }
                }
            });
            itemView.setOnClickListener(this);

            // Only the white theme recolours the row. theme and themeColor are read when the
            // holder is created, so they must be set before the first holders exist.
            if ("white".equals(theme)) {
                if (context != null) {
                    text.setTextColor(themeColor);
                    icon.setColorFilter(themeColor);

                    checkBox.setButtonDrawable(
                            context.getResources().getDrawable(R.drawable.editor_pref_checkbox_white));
                }
            }
        }

        @Override
        public final void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                StorageActivity activity = (StorageActivity) listener;
                ArrayList<String> pathList = activity.directories;
                // The position indexes the activity's directories list, not paths, and the bounds
                // check drops stale or out-of-range taps.
                if (pathList != null && position >= 0 && position < pathList.size()) {
                    activity.currentPath = activity.directories.get(position);
                    activity.pathHistory.add(activity.currentPath);
                    // The index moves with the push: with history [root] at index 0, tapping a
                    // child adds it and sets the index to 1, and the path strip scrolls there.
                    activity.historyIndex++;
                    activity.pathAdapter.setPath(activity.currentPath);
                    activity.pathListView.scrollToPosition(activity.historyIndex);
                    activity.loadDirectory(activity.currentPath);
                    TextView pathText = activity.pathText;
                    String currentPath = activity.currentPath;
                    // If external storage is "/storage/emulated/0", then
                    // "/storage/emulated/0/DCIM" is shown as "/sdcard/DCIM"; paths outside that
                    // root are shown unchanged.
                    pathText.setText(currentPath.replace(
                            Environment.getExternalStorageDirectory().getAbsolutePath(), "/sdcard"));
                }
            }
        }
    }
}
