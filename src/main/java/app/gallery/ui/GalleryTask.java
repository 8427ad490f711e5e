package app.gallery.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// [waits for animator.AnimatedItemChanges] import animator.AnimatedItemChanges;
// [waits for animator.AnimatedItemChanges] import animator.AnimatedViewHolder;

import app.media.util.DateFormatter;

import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewDetailFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import di.g_2;

import java.util.ArrayList;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * task picks the action. receiver and captured are cast differently per case, so a mismatched pair
 * throws ClassCastException.
 */
public final class GalleryTask implements Runnable {
    public final int task;
    public final Object receiver;
    public final Cloneable captured;

    public GalleryTask(Object obj, Cloneable cloneable, int i) {
        this.task = i;
        this.receiver = obj;
        this.captured = cloneable;
    }

    @Override
    public final void run() {
        switch (this.task) {
            case 0:
                ActionViewDetailFragment actionViewDetailFragment = (ActionViewDetailFragment) this.receiver;
                MediaItem mediaEntry = (MediaItem) this.captured;
                g_2.f(actionViewDetailFragment, "this$0");
                g_2.f(mediaEntry, "$it");
                // A missing title or subtitle view ends the run with an exception at that view.
                TextView textView = actionViewDetailFragment.title;
                if (textView == null) {
                    g_2.l("mTitle");
                    throw null;
                }
                textView.setText(mediaEntry.getTitle());
                TextView textView2 = actionViewDetailFragment.subtitle;
                if (textView2 == null) {
                    g_2.l("mSubTitle");
                    throw null;
                }
                long time = mediaEntry.dateTaken;
                DateFormatter formatter = DateFormatter.INSTANCE;
                // time is read as epoch milliseconds and shown in 24-hour form, so a mid-afternoon
                // time appears as 14:05.
                String formatted = DateFormatUtils.format(time, "HH:mm");
                g_2.e(formatted, "format(time, \"HH:mm\")");
                textView2.setText(formatted);
                return;
            default:
                // [waits for animator.AnimatedItemChanges] AnimatedItemChanges animatedItemChanges = (AnimatedItemChanges) this.receiver;
                // [waits for animator.AnimatedItemChanges] ArrayList arrayList = (ArrayList) this.captured;
                // [waits for animator.AnimatedItemChanges] g_2.f(animatedItemChanges, "this$0");
                // [waits for animator.AnimatedItemChanges] g_2.f(arrayList, "$additions");
                // [waits for animator.AnimatedItemChanges] // The list is removed first, so a second run with the same list does nothing.
                // [waits for animator.AnimatedItemChanges] if (animatedItemChanges.additionsList.remove(arrayList)) {
                    // [waits for animator.AnimatedItemChanges] for (RecyclerView.ViewHolder holder : (ArrayList<RecyclerView.ViewHolder>) arrayList) {
                        // [waits for animator.AnimatedItemChanges] g_2.e(holder, "holder");
                        // [waits for animator.AnimatedItemChanges] // Holders that animate themselves do so. Others get the default add
                        // [waits for animator.AnimatedItemChanges] // animation, and every holder is recorded in addAnimations.
                        // [waits for animator.AnimatedItemChanges] if (holder instanceof AnimatedViewHolder) {
                            // [waits for animator.AnimatedItemChanges] ((AnimatedViewHolder) holder).runAddAnimation();
                        // [waits for animator.AnimatedItemChanges] } else {
                            // [waits for animator.AnimatedItemChanges] animatedItemChanges.runAddAnimation(holder);
                        // [waits for animator.AnimatedItemChanges] }
                        // [waits for animator.AnimatedItemChanges] animatedItemChanges.addAnimations.add(holder);
                    // [waits for animator.AnimatedItemChanges] }
                    // [waits for animator.AnimatedItemChanges] // The list is emptied once its holders are handed over.
                    // [waits for animator.AnimatedItemChanges] arrayList.clear();
                    // [waits for animator.AnimatedItemChanges] return;
                // [waits for animator.AnimatedItemChanges] }
                // [waits for animator.AnimatedItemChanges] return;
                return;
        }
    }
}
