/*
 * Adds window insets to the rail's relative padding. Top and bottom insets are added when the
 * rail's explicit flags allow it, or, if a flag is unset, when g0_2.d_2.b returns true for the
 * rail. The start padding gains insets.c() or insets.d() depending on g0_2.e_2.d. The padding is
 * then applied with g0_2.e_2.k, and the insets are returned unchanged.
 */
package navrail;

import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.navigationrail.NavigationRailView;

import java.util.WeakHashMap;

import q0.b1;
import q0.g0_2;
import q0.t0_2;

public final class RailInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final NavigationRailView railView;

    public RailInsetsListener(NavigationRailView railView) {
        this.railView = railView;
    }

    @Override
    public final b1 onApplyWindowInsets(View view, b1 insets, ViewUtils.RelativePadding padding) {
        NavigationRailView railView = this.railView;
        // A null flag means no explicit choice was made, so g0_2.d_2.b decides; the bottom flag
        // follows the same rule.
        boolean shouldPadTop = railView.paddingTopSystemWindowInsets == null ? g0_2.d_2.b(railView) : railView.paddingTopSystemWindowInsets.booleanValue();
        if (shouldPadTop) {
            padding.top = insets.a(7).b + padding.top;
        }
        boolean shouldPadBottom = railView.paddingBottomSystemWindowInsets == null ? g0_2.d_2.b(railView) : railView.paddingBottomSystemWindowInsets.booleanValue();

        if (shouldPadBottom) {
            padding.bottom = insets.a(7).d + padding.bottom;
        }
        WeakHashMap<View, t0_2> weakHashMap = g0_2.a;
        boolean paddingRelative = g0_2.e_2.d(view) == 1;
        int systemWindowInsetLeft = insets.c();
        int systemWindowInsetRight = insets.d();
        int paddingStart = padding.start;
        // When g0_2.e_2.d returns 1, insets.d() replaces insets.c(). For example, start 8 with
        // c()=0 and d()=24 gives start 32. End padding is never changed.
        if (paddingRelative) {
            systemWindowInsetLeft = systemWindowInsetRight;
        }
        padding.start = paddingStart + systemWindowInsetLeft;
        g0_2.e_2.k(view, padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }
}
