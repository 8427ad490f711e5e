package app.gallery.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// [no animator.AnimatedItemChanges] import animator.AnimatedItemChanges;
// [no animator.AnimatedItemChanges] import animator.AnimatedViewHolder;

import app.media.util.DateFormatter;

import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewDetailFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import kotlin.jvm.internal.Intrinsics;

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

    public GalleryTask(Object receiver, Cloneable captured, int task) {
        this.task = task;
        this.receiver = receiver;
        this.captured = captured;
    }

    @Override
    public final void run() {
        switch (this.task) {
            case 0:
                ActionViewDetailFragment actionViewDetailFragment = (ActionViewDetailFragment) this.receiver;
                MediaItem mediaEntry = (MediaItem) this.captured;
                Intrinsics.checkNotNullParameter(actionViewDetailFragment, "this$0");
                Intrinsics.checkNotNullParameter(mediaEntry, "$it");
                // A missing title or subtitle view ends the run with an exception at that view.
                TextView textView = actionViewDetailFragment.title;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitle");
                    throw null;
                }
                textView.setText(mediaEntry.getTitle());
                TextView textView2 = actionViewDetailFragment.subtitle;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSubTitle");
                    throw null;
                }
                long time = mediaEntry.dateTaken;
                DateFormatter formatter = DateFormatter.INSTANCE;
                // time is read as epoch milliseconds and shown in 24-hour form, so a mid-afternoon
                // time appears as 14:05.
                String formatted = DateFormatUtils.format(time, "HH:mm");
                Intrinsics.checkNotNullExpressionValue(formatted, "format(time, \"HH:mm\")");
                textView2.setText(formatted);
                return;
            default:
                // [no animator.AnimatedItemChanges] AnimatedItemChanges animatedItemChanges = (AnimatedItemChanges) this.receiver;
                // [no animator.AnimatedItemChanges] ArrayList arrayList = (ArrayList) this.captured;
                // [no animator.AnimatedItemChanges] Intrinsics.checkNotNullParameter(animatedItemChanges, "this$0");
                // [no animator.AnimatedItemChanges] Intrinsics.checkNotNullParameter(arrayList, "$additions");
                // [no animator.AnimatedItemChanges] // The list is removed first, so a second run with the same list does nothing.
                // [no animator.AnimatedItemChanges] if (animatedItemChanges.additionsList.remove(arrayList)) {
                    // [no animator.AnimatedItemChanges] for (RecyclerView.ViewHolder holder : (ArrayList<RecyclerView.ViewHolder>) arrayList) {
                        // [no animator.AnimatedItemChanges] Intrinsics.checkNotNullExpressionValue(holder, "holder");
                        // [no animator.AnimatedItemChanges] // Holders that animate themselves do so. Others get the default add
                        // [no animator.AnimatedItemChanges] // animation, and every holder is recorded in addAnimations.
                        // [no animator.AnimatedItemChanges] if (holder instanceof AnimatedViewHolder) {
                            // [no animator.AnimatedItemChanges] ((AnimatedViewHolder) holder).runAddAnimation();
                        // [no animator.AnimatedItemChanges] } else {
                            // [no animator.AnimatedItemChanges] animatedItemChanges.runAddAnimation(holder);
                        // [no animator.AnimatedItemChanges] }
                        // [no animator.AnimatedItemChanges] animatedItemChanges.addAnimations.add(holder);
                    // [no animator.AnimatedItemChanges] }
                    // [no animator.AnimatedItemChanges] // The list is emptied once its holders are handed over.
                    // [no animator.AnimatedItemChanges] arrayList.clear();
                    // [no animator.AnimatedItemChanges] return;
                // [no animator.AnimatedItemChanges] }
                // [no animator.AnimatedItemChanges] return;
                return;
        }
    }
}
