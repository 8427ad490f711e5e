/*
 * IDs for two raw resource files, sharing the high bits 0x7f11.
 */
package com.fenvaro.photos.collage;

public final class R$raw {
    public static final int firebase_common_keep = 0x7f110000;
    public static final int top_city_list = 0x7f110001;
}
