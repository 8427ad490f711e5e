/*
 * Builds the custom view for each tab of the file manager home screen when a tab layout mediator
 * asks for it. Each call sets a margin for the first two positions on the held layout params,
 * reads the title color from the theme, and installs a TabItem whose text comes from the
 * activity's title resource list at that position.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.widget.TabItem;
import com.google.android.material.tabs.TabLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

public final class FileManagerTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final LibFileManagerHomeActivity activity;
    public final LinearLayout.LayoutParams tabLayoutParams;

    public FileManagerTabConfigurator(LinearLayout.LayoutParams tabLayoutParams, LibFileManagerHomeActivity activity) {
        this.tabLayoutParams = tabLayoutParams;
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        LinearLayout.LayoutParams tabLayoutParams = this.tabLayoutParams;
        LibFileManagerHomeActivity activity = this.activity;
        int initialTabIndex = LibFileManagerHomeActivity.initialTabIndex;
        Intrinsics.checkNotNullParameter(tabLayoutParams, "$tabLayoutParams");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Position 0 sets a 10dp right margin and position 1 a 10dp left margin; unit 1 is dips,
        // so at density 3.0 each is 30px. Every tab's view gets this same params object, so a
        // margin set here stays on it for later calls.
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
        // Index 0 matches the single attribute requested; the literal is used when the theme does
        // not define it.
        int titleColor = typedArray.getColor(0, 0xFFFF00FF);

        // 释放TypedArray
        typedArray.recycle();

        // 使用默认参数的构造函数
        TabItem tabItemView = new TabItem(activity);
        tabItemView.setLayoutParams(tabLayoutParams);

        // Position indexes getTabTitleIds, whose entries are string resource ids, so it must be
        // below that list's size.
        tabItemView.setText(activity.getString(((Number) activity.getTabTitleIds().get(position)).intValue()));
        tabItemView.setTextColor(titleColor);
        tab.setCustomView(tabItemView);

        // 触发视图辅助类的静态初始化
        ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0);
    }
}
