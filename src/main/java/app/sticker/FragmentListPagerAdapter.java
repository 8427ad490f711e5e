package app.sticker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i0_2;

import java.util.ArrayList;
import java.util.List;

public final class FragmentListPagerAdapter extends i0_2 {
    public List<Fragment> fragments;

    @Override
    public int c() {
        // The count always equals the current list size.
        return this.fragments.size();
    }

    @Override
    public void a(int position, Object object) {
    }

    @Override
    public Fragment l(int position) {
        // An empty list yields null instead of throwing. Otherwise the position must be in range.
        return this.fragments.isEmpty() ? null : (Fragment)this.fragments.get(position);
    }

    public FragmentListPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragmentList) {
        super(manager, 1);
        // The list is kept by reference, so later changes to the caller's list change the page
        // count.
        this.fragments = fragmentList;
    }
}
