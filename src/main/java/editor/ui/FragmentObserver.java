package editor.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

// [joins with gallery] import app.gallery.timeline.TimeLocationSearchFragment;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
// [joins with gallery] import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One observer class serves two fragments. kind picks the branch, and owner must be the matching
 * fragment type, or the cast throws ClassCastException.
 */
public class FragmentObserver implements Observer {
    public final int kind;
    public final Fragment owner;

    public FragmentObserver(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PosterFragment fragment = (PosterFragment) owner;
                List list = (List) value;
                // A null list is ignored. Otherwise the existing items list is refilled in place,
                // and loading either starts or is marked finished when there is no adapter yet.
                if (list != null) {
                    ArrayList items = fragment.layouts;
                    if (items != null) {
                        items.clear();
                        fragment.layouts.addAll(list);
                        if (fragment.adapter != null) {
                            fragment.new LayoutLoadTask().execute(new String[0]);
                        } else {
                            fragment.layoutsLoaded = true;
                        }
                    }
                }
                return;
            }
            // [joins with gallery] default: {
                // [joins with gallery] TimeLocationSearchFragment fragment = (TimeLocationSearchFragment) owner;
                // [joins with gallery] TimeLocationItem location = (TimeLocationItem) value;
                // [joins with gallery] // reloadData runs only on the first selection. Later values replace the selection
                // [joins with gallery] // without reloading. The value and its mediaList must be non-null.
                // [joins with gallery] if (fragment.selectedItem == null) {
                    // [joins with gallery] fragment.reloadData();
                // [joins with gallery] }

                // [joins with gallery] fragment.selectedItem = location;
                // [joins with gallery] List<MediaItem> mediaList = location.mediaList;
                // [joins with gallery] fragment.mediaItems = mediaList;
                // [joins with gallery] fragment.setNoPhotosVisible(fragment.mediaItems.isEmpty());
                // [joins with gallery] fragment.getAdapter().setData(fragment.mediaItems);
                // [joins with gallery] String title = location.title;
                // [joins with gallery] if (title != null) {
                    // [joins with gallery] fragment.getTitleView().setText(title);
                // [joins with gallery] }

                // [joins with gallery] fragment.updateSubTitle(location.imageCount, location.videoCount);
                // [joins with gallery] return;
            // [joins with gallery] }
        }
    }
}
