/*
 * Holds four top-level arrays of twelve entries each. filterNameResIds lists string ids on its
 * own, while filterIds, filterIconResIds and filterDescResIds are laid out so one index gives an
 * ImageProcess adjustment id, its icon and its label. JvmName makes Java see them as members of
 * FilterResources.
 */
@file:JvmName("FilterResources")

package app.filter.blend

import collage.photocollage.editor.collagemaker.R
import com.fenvaro.gpuimagefilter.ImageProcess

@JvmField
var filterNameResIds: IntArray = intArrayOf(
    R.string.fit_original, R.string.portrait,
    R.string.filter_origin_vintage, R.string.filter_origin_art,
    R.string.imgfilters_food, R.string.imgfilter_film,
    R.string.filter_origin_travel, R.string.imgfilter_daily,
    R.string.imgfilter_nature, R.string.filter_sky_name,
    R.string.filter_origin_lomo, R.string.filter_origin_bw
)

/**
 * Every array is a var, so swapping one without its matching arrays breaks the index pairing.
 */
var filterIds: Array<ImageProcess.FilterIds> = arrayOf(
    ImageProcess.FilterIds.SHARPEN,
    ImageProcess.FilterIds.CONTRAST,
    ImageProcess.FilterIds.VIVIDNESS,
    ImageProcess.FilterIds.BRIGHTNESS,
    ImageProcess.FilterIds.SATURATION,
    ImageProcess.FilterIds.SHADOWS,
    ImageProcess.FilterIds.EXPOSURE,
    ImageProcess.FilterIds.HUE,
    ImageProcess.FilterIds.TEMPERATURE,
    ImageProcess.FilterIds.BLACK_WHITE,
    ImageProcess.FilterIds.BLUR,
    ImageProcess.FilterIds.GRAIN
)

var filterIconResIds: IntArray = intArrayOf(
    R.drawable.ic_tune_sharpen, R.drawable.ic_tune_contrast, R.drawable.ic_edit_adjust_vibrance,
    R.drawable.ic_tunehighlight, R.drawable.ic_tune_saturated, R.drawable.ic_tune_shadows,
    R.drawable.ic_tune_exposure, R.drawable.ic_tune_hue, R.drawable.ic_tune_temp,
    R.drawable.ic_tune_bw, R.drawable.ic_blurry, R.drawable.ic_edit_adjust_film_grain
)

var filterDescResIds: IntArray = intArrayOf(
    R.string.fenvaro_sharpness, R.string.fenvaro_contrast, R.string.filter_vividness,
    R.string.fenvaro_lightness, R.string.pref_camera2_saturation_level_title, R.string.shadow_recovery,
    R.string.fenvaro_exposure, R.string.hue, R.string.imgfilters_temperature,
    R.string.pref_camera_coloreffect_entry_mono, R.string.blur_text, R.string.filter_grain
)
