/*
 * Describes the poster categories of the sticker shop and builds their fixed list. The list is a
 * hot entry titled from a string resource, then one entry for each picture count from 1 to 9, each
 * with a text label.
 */
package com.fenvaro.lib.photos.stickershop.model;

import collage.photocollage.editor.collagemaker.R;

import java.util.ArrayList;

public final class ShopPosterGroup {
    public String label;
    public EditPosterType type;
    public int picCount;
    public int titleRes;

    public enum EditPosterType {
        hot, onePic, twoPic, threePic, fourPic, fivePic, sixPic, sevenPic, eightPic, ninePic
    }

    /**
     * Builds a new list on each call. Index 0 is the hot entry with picCount 0 and no label, and
     * index n holds the n-picture group with a matching enum type and label.
     */
    public static ArrayList<ShopPosterGroup> getPosterGroups() {
        ArrayList<ShopPosterGroup> groups = new ArrayList<>();
        groups.add(new ShopPosterGroup(EditPosterType.hot));
        groups.add(new ShopPosterGroup(1, EditPosterType.onePic, "1 Pic"));
        groups.add(new ShopPosterGroup(2, EditPosterType.twoPic, "2 Pic"));
        groups.add(new ShopPosterGroup(3, EditPosterType.threePic, "3 Pic"));
        groups.add(new ShopPosterGroup(4, EditPosterType.fourPic, "4 Pic"));
        groups.add(new ShopPosterGroup(5, EditPosterType.fivePic, "5 Pic"));
        groups.add(new ShopPosterGroup(6, EditPosterType.sixPic, "6 Pic"));
        groups.add(new ShopPosterGroup(7, EditPosterType.sevenPic, "7 Pic"));
        groups.add(new ShopPosterGroup(8, EditPosterType.eightPic, "8 Pic"));
        groups.add(new ShopPosterGroup(9, EditPosterType.ninePic, "9 Pic"));
        return groups;
    }

    /**
     * Hot-only constructor: it sets titleRes instead of label, so label stays null and callers
     * must read titleRes for this entry.
     */
    public ShopPosterGroup(EditPosterType type) {
        this.titleRes = R.string.cloud_tag_hot;
        this.type = type;
        this.picCount = 0;
    }

    public ShopPosterGroup(int picCount, EditPosterType type, String label) {
        this.label = label;
        this.type = type;
        this.picCount = picCount;
    }
}
