/*
 * Creates the custom view for each tab of the camera home screen as the tab layout mediator
 * configures it. It adjusts a margin on the shared layout params for the first two tabs, reads the
 * themed title color, and sets a TabItem titled from the activity's getTabTitles entry for that
 * position as the tab's view.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.widget.TabItem;
import com.google.android.material.tabs.TabLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

public final class HomeTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final LibCameraHomeActivity activity;
    public final LinearLayout.LayoutParams tabLayoutParams;

    public HomeTabConfigurator(LinearLayout.LayoutParams tabLayoutParams, LibCameraHomeActivity activity) {
        this.tabLayoutParams = tabLayoutParams;
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        LinearLayout.LayoutParams tabLayoutParams = this.tabLayoutParams;
        LibCameraHomeActivity activity = this.activity;
        int DEFAULT_TAB_INDEX = LibCameraHomeActivity.DEFAULT_TAB_INDEX;
        Intrinsics.checkNotNullParameter(tabLayoutParams, "$tabLayoutParams");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Tab 0 gets a 10dp right margin and tab 1 a 10dp left margin; unit 1 means dips, so at
        // density 2.0 each is 20px. Later positions leave the params as they are, though earlier
        // calls may already have changed them.
        if (position != 0) {
            if (position == 1) {
                tabLayoutParams.leftMargin = (int) TypedValue.applyDimension(1, 10.0f, activity.getResources().getDisplayMetrics());
            }
        } else {
            tabLayoutParams.rightMargin = (int) TypedValue.applyDimension(1, 10.0f, activity.getResources().getDisplayMetrics());
        }
        Context context = activity;


        // 获取自定义样式属性
        int[] attrs = new int[]{R.attr.homeTitleColor};
        @SuppressLint("ResourceType") TypedArray typedArray = context.obtainStyledAttributes(attrs);
        // The color is read at index 0, the one attribute asked for, with the literal as fallback
        // when the theme lacks it.
        int titleColor = typedArray.getColor(0, 0xFFFF00FF);

        // 释放TypedArray
        typedArray.recycle();

        // 使用默认参数的构造函数
        TabItem mSensitiveTabView = new TabItem(activity);
        mSensitiveTabView.setLayoutParams(tabLayoutParams);

        // Each entry of getTabTitles is read as a string resource id, so every position must have
        // an entry.
        mSensitiveTabView.setText(activity.getString(((Number) activity.getTabTitles().get(position)).intValue()));
        mSensitiveTabView.setTextColor(titleColor);
        tab.setCustomView(mSensitiveTabView);

        // Clears the tab view's padding on every side so the custom view spans the whole tab.
        ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0);
    }
}
