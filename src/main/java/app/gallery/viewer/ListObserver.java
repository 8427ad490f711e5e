/*
 * Reacts to each value emitted to the observer by updating a MediaViewFragment: it shows the
 * no-photos view when the list is empty, stores the list, then submits it to the fragment's
 * adapter. The emitted value must be a List, or the cast throws.
 */
package app.gallery.viewer;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListObserver implements Observer<Object> {
    public final MediaViewFragment owner;

    @Override
    public final void onChanged(Object it) {
        MediaViewFragment owner = this.owner;
        List list = (List) it;
        int ignored = MediaViewFragment.INITIAL_POSITION;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(list, "it");
        owner.setNoPhotosVisible(list.isEmpty());
        owner.setMediaItems(list);
        owner.getAdapter().submitList(list);
    }

    public ListObserver(MediaViewFragment owner) {
        this.owner = owner;
    }
}
