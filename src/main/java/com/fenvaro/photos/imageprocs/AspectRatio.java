/*
 * Lists the aspect ratios offered for cropping and layouts, each pairing a width:height pair with
 * a title string and three drawable ids: a normal icon, a selected icon and a layout icon. ratio()
 * turns the pair into a float. Each constant also carries a mutable isSenior flag and two
 * reassignable icon fields, all shared by every user of that constant.
 */
package com.fenvaro.photos.imageprocs;

import collage.photocollage.editor.collagemaker.R;

public enum AspectRatio {

    /**
     * Free and Origin store 0:0, so ratio() yields 0f/0, which is NaN, not a usable ratio. Free
     * reuses the same title string as OneToOne.
     */
    Free(0, 0, R.string.imgprocs_cropSquare, R.drawable.ic_radio_free, R.drawable.ic_radio_free_on, R.drawable.ic_radio_free_on),
    Origin(0, 0, R.string.imgprocs_cropOrigin, R.drawable.ic_radio_photo, R.drawable.ic_radio_photo_on, R.drawable.ic_radio_free_on),

    OneToTwo(1, 2, R.string.imgprocs_crop12,R.drawable.ic_corp_1_2, R.drawable.ic_corp_1_2_on, R.drawable.ic_corp_1_2_on),
    TwoToOne(2, 1, R.string.imgprocs_crop21,R.drawable.ic_corp_2_1, R.drawable.ic_corp_2_1_on, R.drawable.ic_corp_2_1_on),

    OneToOne(1, 1, R.string.imgprocs_cropSquare, R.drawable.ic_radio_1_1, R.drawable.ic_radio_1_1_on, R.drawable.ic_layout_scale_1_1),

    TwoToThree(2, 3, R.string.imgprocs_crop23, R.drawable.ic_radio_2_3, R.drawable.ic_radio_2_3_on, R.drawable.ic_layout_scale_border_2_3),
    ThreeToTwo(3, 2, R.string.imgprocs_crop32, R.drawable.ic_radio_3_2, R.drawable.ic_radio_3_2_on, R.drawable.ic_layout_scale_border_3_2),

    ThreeToFour(3, 4, R.string.imgprocs_crop34, R.drawable.ic_radio_3_4, R.drawable.ic_radio_3_4_on, R.drawable.ic_layout_scale_3_4),
    FourToThree(4, 3, R.string.imgprocs_crop43, R.drawable.ic_radio_4_3, R.drawable.ic_radio_4_3_on, R.drawable.ic_layout_scale_border_4_3),
    FourToFive(4, 5, R.string.imgprocs_crop45, R.drawable.ic_radio_4_5, R.drawable.ic_radio_4_5_on, R.drawable.ic_layout_scale_border_4_5),
    FiveToFour(5, 4, R.string.imgprocs_crop54, R.drawable.ic_radio_5_4, R.drawable.ic_radio_5_4_on,R.drawable.ic_layout_scale_border_5_4),

    NineToSixteen(9, 16, R.string.imgprocs_crop916, R.drawable.ic_radio_9_16, R.drawable.ic_radio_9_16_on,R.drawable.ic_layout_scale_border_9_16),
    SixteenToNine(16, 9, R.string.imgprocs_crop169, R.drawable.ic_radio_16_9, R.drawable.ic_radio_16_9_on,R.drawable.ic_layout_scale_border_16_9);

    public final int width;
    public final int height;
    public final int resTitleId;
    public final int resIconId;
    /**
     * Not final, so reassigning it changes the icon for every holder of this constant for the rest
     * of the process.
     */
    public         int resSelectIconId;
    public int layoutIconId;

    private boolean isSenior = false;

    AspectRatio(int width, int height, int titleResId, int resIconId, int resSelectIconId, int layoutIconId) {
        this.width = width;
        this.height = height;
        this.resTitleId = titleResId;
        this.resIconId = resIconId;
        this.resSelectIconId = resSelectIconId;
        this.layoutIconId = layoutIconId;
    }

    /**
     * Float division keeps the fraction, e.g. SixteenToNine gives 16/9 ≈ 1.778 and NineToSixteen
     * gives 0.5625.
     */
    public float ratio() {
        return this.width * 1f / this.height;
    }

    /**
     * The flag lives on the enum constant, so setting it on one reference changes it everywhere
     * that constant is used.
     */
    public void setSenior(boolean senior) {
        isSenior = senior;
    }

    public boolean isSenior() {
        return isSenior;
    }

}
