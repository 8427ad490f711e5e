package com.fenvaro.photos.collage.util;

/**
 * Pairs a center id with its edit-center type. Both fields are public and mutable.
 */
public final class ShopCenterGroup {
    public int centerId;
    public EditCenterType centerType;

    public ShopCenterGroup(int i, EditCenterType editCenterType) {
        this.centerId = i;
        this.centerType = editCenterType;
    }

    public enum EditCenterType {
        poster,
        background,
        filmstrip,
        sticker,
        melrivan
    }
}
