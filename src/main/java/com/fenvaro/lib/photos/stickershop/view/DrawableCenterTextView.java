/*
 * Text view that centers its start-side compound drawable together with its text, by shifting the
 * whole canvas before the normal draw. The layout direction is read once, at construction, from
 * the configuration's locale.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import androidx.core.text.TextUtilsCompat;

public class DrawableCenterTextView extends androidx.appcompat.widget.AppCompatTextView {
    public boolean rtl;

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // rtl keeps its default of false when resources or configuration are unavailable.
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            //noinspection deprecation
            Locale locale = context.getResources().getConfiguration().locale;
            int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
            // 1 means right-to-left layout direction
            rtl = directionality == 1;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        // Index 2 is the right drawable and 0 the left, so the drawable on the text's start side
        // is used.
        Drawable drawableLeft = drawables[rtl ? 2 : 0];
        if (drawableLeft != null) {
            float bodyWidth;
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            float textWidth = getPaint().measureText(getText().toString());
            Rect bounds = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
            // Width of the drawn group: the drawable's intrinsic width plus the measured text
            // width plus the compound padding.
            bodyWidth = drawableWidth + textWidth + getCompoundDrawablePadding();
            canvas.save();
            // Left to right, a 300 px view with a 120 px group shifts right by 90 px, and there is
            // no shift when the group is wider than the view. Right to left, the same numbers
            // shift left by 90 px, with no width check.
            if (rtl) {
                canvas.translate((bodyWidth - getWidth()) / 2, 0);
            } else if (getWidth() > bodyWidth) {
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
        // restore pairs with the save above, which happens only when a drawable exists.
        if (drawableLeft != null) {
            canvas.restore();
        }
    }

}
