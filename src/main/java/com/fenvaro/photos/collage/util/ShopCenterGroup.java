/*
 * Pairs a numeric center id with its EditCenterType; both fields are mutable and set only by the
 * constructor.
 */
package com.fenvaro.photos.collage.util;

public final class ShopCenterGroup {
    public int centerId;
    public EditCenterType centerType;

    public ShopCenterGroup(int centerId, EditCenterType centerType) {
        this.centerId = centerId;
        this.centerType = centerType;
    }

    public enum EditCenterType {
        poster,
        background,
        filmstrip,
        sticker,
        melrivan
    }
}
