/*
 * Describes the splicing categories of the sticker shop and builds their fixed list of eight
 * groups. There is one group for each picture count from 2 to 9, and its text label, enum type and
 * count all agree.
 */
package com.fenvaro.lib.photos.stickershop.model;

import java.util.ArrayList;

public final class ShopSplicingGroup {
    public String label;
    public EditSplicingType type;
    public int picCount;

    public enum EditSplicingType {
        twoPic, threePic, fourPic, fivePic, sixPic, sevenPic, eightPic, ninePic
    }

    /**
     * Returns a new list on each call, ordered by picture count, so index i holds the group for i
     * + 2 pictures.
     */
    public static ArrayList<ShopSplicingGroup> getSplicingGroups() {
        ArrayList<ShopSplicingGroup> groups = new ArrayList<>();
        groups.add(new ShopSplicingGroup("2 Pic", EditSplicingType.twoPic, 2));
        groups.add(new ShopSplicingGroup("3 Pic", EditSplicingType.threePic, 3));
        groups.add(new ShopSplicingGroup("4 Pic", EditSplicingType.fourPic, 4));
        groups.add(new ShopSplicingGroup("5 Pic", EditSplicingType.fivePic, 5));
        groups.add(new ShopSplicingGroup("6 Pic", EditSplicingType.sixPic, 6));
        groups.add(new ShopSplicingGroup("7 Pic", EditSplicingType.sevenPic, 7));
        groups.add(new ShopSplicingGroup("8 Pic", EditSplicingType.eightPic, 8));
        groups.add(new ShopSplicingGroup("9 Pic", EditSplicingType.ninePic, 9));
        return groups;
    }

    public ShopSplicingGroup(String label, EditSplicingType type, int picCount) {
        this.label = label;
        this.type = type;
        this.picCount = picCount;
    }
}
