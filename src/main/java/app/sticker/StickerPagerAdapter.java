/*
 * Feeds a ViewPager with one fragment per sticker group. The first page is the custom sticker
 * page, configured from style and the two colors, and each later page shows the stickers of the
 * group at its index. Fragments are created on demand and get their settings only through
 * arguments.
 */
package app.sticker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.layout.model2.TransitionLayer;

import sticker.CustomStickerFragment;
import sticker.StickerShowFragment;

public final class StickerPagerAdapter extends FragmentStatePagerAdapter {

    public List<TransitionLayer> groups;
    public String style = "DEFAULT";
    /**
     * Passed to the custom page as its dark and bright colors, and read only when that page's
     * fragment is created.
     */
    public int primaryColor = -16777216;
    public int secondaryColor = -1;

    public StickerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Page 0 is the custom stickers page; every other page shows the stickers of its group.
    @Override
    public final Fragment getItem(int position) {
        Bundle args = new Bundle();
        Fragment page;
        if (position == 0) {
            args.putString("key_type_style", style);
            args.putInt("key_dark_color", primaryColor);
            args.putInt("key_bright_color", secondaryColor);
            page = new CustomStickerFragment();
        } else {
            // The group index equals the page index, so the group at index 0 supplies a title but
            // has no sticker page of its own.
            args.putString("groupName", groups.get(position).type);
            page = new StickerShowFragment();
        }
        page.setArguments(args);
        return page;
    }

    @Override
    public final int getCount() {
        // One page per group, page 0 included, so a null list shows no pages.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every group page after notifyDataSetChanged, while
        // the custom page keeps its existing fragment and original arguments.
        return object instanceof StickerShowFragment ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (groups != null) {
            return groups.get(position).type;
        }
        return null;
    }
}
