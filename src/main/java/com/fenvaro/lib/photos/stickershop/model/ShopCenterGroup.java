/*
 * Pairs a numeric group id with the kind of edit-center content it belongs to: poster, background,
 * filmstrip or sticker.
 */
package com.fenvaro.lib.photos.stickershop.model;

public final class ShopCenterGroup {
    public int groupId;
    public EditCenterType type;

    public enum EditCenterType {
        poster, background, filmstrip, sticker
    }

    public ShopCenterGroup(int groupId, EditCenterType type) {
        this.groupId = groupId;
        this.type = type;
    }
}
