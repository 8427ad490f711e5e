package editor.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.gallery.timeline.TimeLocationSearchFragment;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;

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
                ItemListFragment fragment = (ItemListFragment) owner;
                List list = (List) value;
                // A null list is ignored. Otherwise the existing items list is refilled in place,
                // and loading either starts or is marked finished when there is no adapter yet.
                if (list != null) {
                    ArrayList items = fragment.items;
                    if (items != null) {
                        items.clear();
                        fragment.items.addAll(list);
                        if (fragment.adapter != null) {
                            fragment.new LoadTask().execute(new String[0]);
                        } else {
                            fragment.isLoading = false;
                        }
                    }
                }
                return;
            }
            default: {
                TimeLocationSearchFragment fragment = (TimeLocationSearchFragment) owner;
                TimeLocationItem location = (TimeLocationItem) value;
                // reloadData runs only on the first selection. Later values replace the selection
                // without reloading. The value and its mediaList must be non-null.
                if (fragment.selectedItem == null) {
                    fragment.reloadData();
                }

                fragment.selectedItem = location;
                List<MediaItem> mediaList = location.mediaList;
                fragment.mediaItems = mediaList;
                fragment.setNoPhotosVisible(fragment.mediaItems.isEmpty());
                fragment.getAdapter().setData(fragment.mediaItems);
                String title = location.title;
                if (title != null) {
                    fragment.getTitleView().setText(title);
                }

                fragment.updateSubTitle(location.imageCount, location.videoCount);
                return;
            }
        }
    }
}
