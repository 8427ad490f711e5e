/*
 * Observer that routes each change to one of two fragments, chosen by kind. Kind 0 treats the
 * value as a list of poster rows for a PosterFragment. Any other kind treats the value as a
 * TimeLocationItem for a TimeLocationSearchFragment and refreshes that screen's media list, empty
 * state, title and subtitle. owner is cast to the class that matches kind without a check, so the
 * two must be paired at construction.
 */
package editor.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.gallery.timeline.TimeLocationSearchFragment;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;

import java.util.ArrayList;
import java.util.List;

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
                // A null list is ignored. Otherwise the poster rows are refilled in place (the load
                // builds the list's items from them), and loading either starts or is marked
                // finished when there is no adapter yet.
                if (list != null) {
                    ArrayList items = fragment.posters;
                    if (items != null) {
                        items.clear();
                        fragment.posters.addAll(list);
                        if (fragment.adapter != null) {
                            fragment.new LayoutLoadTask().execute(new String[0]);
                        } else {
                            fragment.layoutsLoaded = true;
                        }
                    }
                }
                return;
            }
            default: {
                TimeLocationSearchFragment fragment = (TimeLocationSearchFragment) owner;
                TimeLocationItem location = (TimeLocationItem) value;
                // reloadData runs only while no item has been selected yet, so it covers the first
                // delivery. Later changes only replace the shown item.
                if (fragment.getSelectedItem() == null) {
                    fragment.reloadData();
                }

                fragment.setSelectedItem(location);
                List<MediaItem> mediaList = location.getMediaList();
                fragment.setMediaItems(mediaList);
                // The empty-state view and the adapter both read the media list set just above, so
                // they always agree.
                fragment.setNoPhotosVisible(fragment.getMediaItems().isEmpty());
                fragment.getAdapter().submitList((List) fragment.getMediaItems());
                String title = location.getTitle();
                // A null title keeps the previous title text. The subtitle is recomputed on every
                // change from the image and video counts.
                if (title != null) {
                    fragment.getTitleView().setText(title);
                }

                fragment.updateSubTitle(location.getImageCount(), location.getVideoCount());
                return;
            }
        }
    }
}
