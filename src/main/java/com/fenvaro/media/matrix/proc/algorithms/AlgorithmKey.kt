/*
 * Lists the algorithm kinds that can be created natively; Algorithm's constructor passes the
 * chosen constant's Long key to the native bridge's createAlgorithm.
 */
package com.fenvaro.media.matrix.proc.algorithms

/**
 * The keys fall into separate numeric ranges, each counted upward from 1 in its lowest byte, so a
 * new entry in a group would take the next value in that group's range.
 */
enum class AlgorithmKey(val key: Long) {
        // baseline filter
        BASE_EXPOSURE(0x00000001),
        BASE_CONTRAST(0x00000002),
        BASE_SATURATION(0x00000003),
        BASE_VIBRANCE(0x00000004),
        BASE_BRIGHTNESS(0x00000005),
        BASE_SHADOWS(0x00000006),
        BASE_HUE(0x00000007),
        BASE_COLOR_TEMPERATURE(0x00000008),
        BASE_SHARPNESS(0x00000009),
        BASE_GAMMA(0x0000000A),
        BASE_RGB_ADJUSTMENT(0x0000000B),
        BASE_WHITE_BALANCE(0x0000000C),
        BASE_CURVES(0x0000000D),
        BASE_GRAYSCALE(0x0000000E),
        BASE_BLACK_WHITE(0x0000000F),
        BASE_VIGNETTE(0x00000010),
        BASE_NOISE(0x00000011),
        BASE_ROTATE(0x00000012),
        BASE_MIRROR(0x00000013),
        BASE_BLEND(0x00000014),
        BASE_HDR(0x00000015),
        BASE_MOSAIC(0x00000016),
        BASE_DARK_CORNER(0x00000017),
        BASE_W_BALANCE(0x00000018),
        // filter
        // 一般的滤镜
        BILATERAL_FILTER(0x0000FF01),
        HIGH_PASS_FILTER(0x0000FF02),
        LOW_PASS_FILTER(0x0000FF03),
        LOOKUP_TABLE_FILTER(0x0000FF04),

        // ADVANCED
        // 高级类功能
        BACKGROUND_BLUR(0x00FFFF01),
        LENS_BLUR(0x00FFFF02),
        PORTRAIT_BLUR(0x00FFFF03),
        SKIN_SMOOTH(0x00FFFF04),
        BEAUTY(0x00FFFF05),
        FOGGED(0x00FFFF06),
        /**
         * The legacy entries use the highest of the ranges.
         */
        LEGACY_SKETCH(0xFFFFFF01),
        LEGACY_CAMERA(0xFFFFFF02),
    }
