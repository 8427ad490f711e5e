/*
 * Places one section label beside a FastScrollBar, at a height derived from a scroll fraction,
 * when run. It computes the label's top margin, drops the label if it lands too near the bottom
 * edge or collides with a previous label that wins, and otherwise adds a new text view to the bar
 * and records it in labelViews. Overlap is only checked against the last entry of labelViews, so
 * each run depends on the labels added before it.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.gallery.simple.widget.FastScrollBar;

import java.util.Map;

public final class ScrollLabelAdder implements Runnable {

    public final FastScrollBar scrollBar;
    /**
     * Exactly 0 marks the first label, which is centered on mData and skips the overlap check.
     */
    public final float fraction;
    /**
     * Its key is the label text, cast to String, and is also the key looked up in sectionCounts.
     */
    public final Map.Entry entry;

    public ScrollLabelAdder(FastScrollBar scrollBar, float fraction, Map.Entry entry) {
        this.scrollBar = scrollBar;
        this.fraction = fraction;
        this.entry = entry;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void run() {
        FastScrollBar this$0 = this.scrollBar;
        float fraction = this.fraction;
        Map.Entry it = this.entry;
        int defaultIndex = FastScrollBar.defaultIndex;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "$it");
        String label = (String) it.getKey();
        TextView addLabelView;

        boolean atTop = fraction == 0.0f;

        int topMargin = 0;
        if (atTop) {
            int top = this$0.mData.getTop();
            View dataText = this$0.mData;
            // Centers a label of height topInset on mData: top 100, height 60 and topInset 40 give
            // 100 + 10 = 110.
            topMargin = (top + (dataText.getHeight() - this$0.topInset) / 2);
        } else {
            // Scales the bar's free travel by the fraction and shifts it below mData: track 1000,
            // bar 100, fraction 0.5 and mData height 60 give 450 + 60 = 510.
            topMargin = (int) ((this$0.mScrollBarTrack.getHeight() - this$0.mScrollBar.getHeight()) * fraction);
            topMargin += this$0.mData.getHeight();
        }

        String str = this$0.lastLabel;
        if (kotlin.jvm.internal.Intrinsics.areEqual(label, str) && !kotlin.jvm.internal.Intrinsics.areEqual(str, this$0.firstLabel)) {
            // The last label is pinned to trackHeight unless it is also the first label.
            topMargin = this$0.trackHeight;
        } else {
            int trackHeight = this$0.trackHeight;
            int topInset = this$0.topInset + topMargin;

            // Any other label whose bottom edge, topMargin plus topInset, lands within 5px of
            // trackHeight is dropped.
            if (trackHeight - topInset < 5) {
                return;
            }
        }

        // Keeps every label at or below indexOffset.
        if (topMargin < this$0.indexOffset) {
            topMargin = 0 + this$0.indexOffset;
        }

        // The first label, at fraction 0, is never compared against an earlier one.
        boolean hasPrevious = !this$0.labelViews.isEmpty() && fraction != 0.0f;

        if (hasPrevious) {
            View delLabelView = this$0.labelViews.get(this$0.labelViews.size() - 1);
            String delLabel = delLabelView.getTransitionName();

            ViewGroup.LayoutParams layoutParams = delLabelView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;


            // 与上一个标签重叠时，只保留计数更大的一个
            if (topMargin - ((marginLayoutParams != null ? marginLayoutParams.topMargin : 0) + this$0.topInset) < 5) {

                // A label that would crowd the first label is dropped so the first one stays.
                if (kotlin.jvm.internal.Intrinsics.areEqual(delLabel, this$0.firstLabel)) {
                    return;
                }

                Integer object = this$0.sectionCounts.get(label);
                Integer object2 = this$0.sectionCounts.get(delLabel);

                // If either section has no count, both labels are kept despite the overlap.
                if (object != null && object2 != null) {
                    if (object.intValue() <= object2.intValue()) {
                        return;
                    }
                    // The new label wins only with a strictly larger count; the older one leaves
                    // labelViews so later overlap checks compare against the new label.
                    this$0.labelViews.remove(delLabelView);
                }
            }

        }

        addLabelView = new AppCompatTextView(this$0.getContext());
        // Height topInset matches the label height used in the placement math above.
        FrameLayout.LayoutParams addLabelLayout = new FrameLayout.LayoutParams(this$0.scrollOffset, this$0.topInset);
        addLabelView.setText(label);
        addLabelView.setBackgroundResource(R.drawable.view_scroll_label_bg);
        addLabelView.setElevation(4.0f);
        addLabelView.setGravity(Gravity.CENTER);
        addLabelView.setTextColor(Color.BLACK);
        addLabelLayout.topMargin = topMargin;
        addLabelLayout.leftMargin = this$0.labelLimit;
        addLabelView.setLayoutParams(addLabelLayout);
        // Starts GONE, so it takes no space and is not drawn until its visibility changes.
        addLabelView.setVisibility(View.GONE);
        // Stores the label text so a later run can read it back as delLabel.
        addLabelView.setTransitionName(label);

        // Index 0 puts the label first among the bar's children, so it is drawn beneath views
        // already there.
        this$0.addView(addLabelView, 0);
        this$0.labelViews.add(addLabelView);

    }
}
