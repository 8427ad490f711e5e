/*
 * IDs for five XML resource files, sharing the high bits 0x7f15 and numbered 0 to 4 in name order.
 */
package com.fenvaro.photos.collage;

public final class R$xml {
    public static final int cgallery_file_paths = 0x7f150000;
    public static final int image_share_filepaths = 0x7f150001;
    public static final int network_config = 0x7f150002;
    public static final int preference_setting = 0x7f150003;
    public static final int translate = 0x7f150004;
}
