/*
 * Pager adapter that serves a fixed list of fragments by position.
 */
package app.sticker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * With an empty body the superclass never removes pages that scroll away, so their fragments
     * stay in the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.isEmpty() ? null : this.fragments.get(position);
    }

    public FragmentListPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragmentList) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is
        // resumed.
        super(manager, 1);
        this.fragments = fragmentList;
    }
}
