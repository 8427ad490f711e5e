package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i0_2;

import java.util.ArrayList;
import java.util.List;

public final class EditorPagerAdapter extends i0_2 {
    public List<Fragment> fragments;

    /**
     * Keeps the caller's list itself, so later changes to that list change the count and the
     * fragments returned.
     */
    public EditorPagerAdapter(FragmentManager fragmentManager, ArrayList fs) {
        super(fragmentManager, 1);
        this.fragments = fs;
    }

    @Override
    public final Fragment l(int position) {
        // Returns null for an empty list. Otherwise, a position outside the list throws.
        return this.fragments.isEmpty() ? null : this.fragments.get(position);
    }

    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final void a(int position, Object obj) {
    }

}
