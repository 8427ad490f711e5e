/*
 * Serves a caller-supplied list of fragments as pager pages, one page per element, in list order.
 */
package ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class EditorPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public EditorPagerAdapter(FragmentManager fragmentManager, ArrayList fs) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
        // resumed.
        super(fragmentManager, 1);
        // The caller's list itself is kept, so later changes show up in getCount.
        this.fragments = fs;
    }

    @Override
    public final Fragment getItem(int position) {
        // An empty list yields null instead of an index error.
        return this.fragments.isEmpty() ? null : this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
    }

}
