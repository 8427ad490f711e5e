package app.sticker;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.g0_2;

import java.util.List;

import app.layout.model2.TransitionLayer;

import sticker.StickerShowFragment;

/**
 * Pager with one page per group. A null groups list gives no pages.
 */
public final class StickerPagerAdapter extends g0_2 {

    public List<TransitionLayer> groups;
    public String style = "DEFAULT";
    public int primaryColor = -16777216;
    public int secondaryColor = -1;

    public StickerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild StickerShowFragment pages on a data change. Other
        // pages are kept.
        return object instanceof StickerShowFragment ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (groups != null) {
            // The tab title is the group's type. It is null when there are no groups.
            return groups.get(position).type;
        }
        return null;
    }
}
