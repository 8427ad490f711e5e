/*
 * Navigation rail item that gives the shared item view rail-specific layout and margin resources
 * and stretches its height when the height is unconstrained.
 */
package navrail;

import android.content.Context;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import com.google.android.material.navigation.NavigationBarItemView;

public final class RailNavigationItemView extends NavigationBarItemView {

    public RailNavigationItemView(Context context) {
        super(context);
    }

    @Override
    public final int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    public final int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // The height is stretched only for an UNSPECIFIED height spec (mode 0). It becomes the
        // larger of the measured height and the spec size, so a measured 56 with a spec size of 80
        // yields 80. Other modes keep the parent's result.
        if (heightMode != 0) {
            return;
        }
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int max = Math.max(getMeasuredHeight(), height);
        setMeasuredDimension(getMeasuredWidthAndState(), max);
    }
}
