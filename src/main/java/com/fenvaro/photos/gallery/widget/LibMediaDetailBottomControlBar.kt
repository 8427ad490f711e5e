/*
 * Specializes GalleryDetailBottomControlBar only by overriding getLayoutID with its own layout;
 * @JvmOverloads generates the one-, two- and three-argument view constructors, so it can be
 * inflated from XML.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar

class LibMediaDetailBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GalleryDetailBottomControlBar(context, attrs, defStyleAttr) {
    override fun getLayoutID(): Int = R.layout.view_lib_media_detail_bottom_control_bar
}
