/*
 * Receives a view and a b1 value through a, derives a length from it and applies that length as
 * the bottom margin of a FitSystemWindowLinearLayout, then returns the b1 value unchanged.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.photos.gallery.simple.widget.FitSystemWindowLinearLayout;

import q0.b1;
import q0.u_2;

public final class InsetsListener implements u_2 {

    public final FitSystemWindowLinearLayout layout;


    public InsetsListener(FitSystemWindowLinearLayout layout) {
        this.layout = layout;
    }


    @Override
    public final b1 a(View view, b1 windowInsets) {

        FitSystemWindowLinearLayout layout = this.layout;
        int flag = FitSystemWindowLinearLayout.FLAG;
        layout.getClass();

        i0.e_2 sysInset = windowInsets.a(2);
        int navInset = sysInset.d - sysInset.b;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // If the layout's params do not support margins, the layout is left as it is.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLp.bottomMargin = navInset;
            // Setting the params again makes the changed margin take effect on the layout.
            layout.setLayoutParams(marginLp);
        }

        return windowInsets;
    }
}
