/*
 * Routes observed changes by type. Types 0 and 1 both pass the value to a Function1. Any other
 * type pushes a MediaListResult into a PhotosFragment.
 */
package editor.ui;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;

import java.util.List;

import kotlin.jvm.functions.Function1;

import model.MediaListResult;

public final class LiveDataObserver2 implements Observer {
    // Selects which of the observers below runs
    public final int type;
    public final Object target;

    public LiveDataObserver2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                Function1 function1 = (Function1) this.target;
                function1.invoke(obj);
                return;
            case 1:
                Function1 function12 = (Function1) this.target;
                function12.invoke(obj);
                return;
            default:
                PhotosFragment photosFragment = (PhotosFragment) this.target;
                MediaListResult result = (MediaListResult) obj;
                List list = result.mediaList;
                // submitList gets the list first; the header and footer counts, the empty-state
                // view and the scroll bar then follow the same list.
                photosFragment.getAdapter().submitList(list);
                photosFragment.headerCount = result.headerCount;
                photosFragment.footerCount = result.footerCount;
                // An empty list shows the no-photos view. mediaList must be non-null, because
                // isEmpty is called on it.
                photosFragment.setNoPhotosVisible(list.isEmpty());
                photosFragment.getScrollBarLayout().setItems(list);
                return;
        }
    }
}
