/*
 * Crop presets that CropView.setRatio looks up by ordinal, so the order of the constants must
 * match its table; for example Ratio43, ordinal 8, reads 4 and 3.
 */
package com.fenvaro.photos.imageprocs.crop;

public enum CropRatio {
    /**
     * 自由比例
     */
    Free,

    /**
     * 原始比例
     */
    Origin,

    /**
     * 1:1
     */
    Ratio11,

    /**
     * 1:2
     */
    Ratio12,

    /**
     * 2:1
     */
    Ratio21,

    /**
     * 2:3
     */
    Ratio23,

    /**
     * 3:2
     */
    Ratio32,

    /**
     * 3:4
     */
    Ratio34,

    /**
     * 4:3
     */
    Ratio43,

    /**
     * 9:16
     */
    Ratio916,

    /**
     * 16:9
     */
    Ratio169;
}
