/*
 * Receives the background entries loaded for one category path and adds them as a group to the
 * BackgroundFragment's colorItems.
 */
package editor.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.filter.LayerGroup;

import java.util.List;

public final class ResultListObserver implements Observer {

    public final String path;
    public final BackgroundFragment fragment;

    public ResultListObserver(BackgroundFragment backgroundFragment, String str) {
        this.fragment = backgroundFragment;
        this.path = str;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        // Null or empty results add nothing.
        if (list == null || list.size() <= 0) {
            return;
        }
        LayerGroup layerGroup = new LayerGroup();
        int selectPosition = this.fragment.selectPosition;
        layerGroup.items = list;
        layerGroup.title = this.path;
        // Only the group whose path matches the fragment's selectedPath keeps pageSelectPosition
        // as its selection and fills the pattern adapter. All other groups, and any with an empty
        // title, get -1.
        if (!TextUtils.isEmpty(layerGroup.title) && this.path.equals(this.fragment.selectedPath)) {
            BackgroundFragment backgroundFragment = this.fragment;
            int pageSelectPosition = backgroundFragment.pageSelectPosition;
            layerGroup.selectedIndex = pageSelectPosition;
            backgroundFragment.patternAdapter.setItems(list, pageSelectPosition);
        } else {
            layerGroup.selectedIndex = -1;
        }
        // Every non-empty delivery appends a further group.
        this.fragment.colorItems.add(layerGroup);
    }
}
