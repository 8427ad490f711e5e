/*
 * Bottom action bar for the detail screen, built on DetailBottomControlBar: it looks up favorite,
 * recover, decrypt and screen-flip rows during construction and sends every click on them to the
 * inherited mCallback with the clicked view. The mRecycled and mPrivated setters switch the bar to
 * a reduced set of actions, mFavorited drives the favorite icon's selected state, and
 * onFinishInflate decides once whether the flip row appears.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar

open class GalleryDetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAGS
) : DetailBottomControlBar(context, attrs, defStyleAttr) {

    /**
     * These property initializers run after the superclass constructor and before the init block
     * below, so views with these ids must already be in the hierarchy by then, and the listeners
     * in init can rely on them.
     */
    private val favoriteLayout: ViewGroup = findViewById(R.id.bottom_control_favorite)
    private val favoriteIcon: View = findViewById(R.id.bottom_control_favorite_icon)
    private val recoverLayout: ViewGroup = findViewById(R.id.bottom_control_recover)
    private val decryptLayout: ViewGroup = findViewById(R.id.bottom_control_decrypt)
    private val screenFlipLayout: ViewGroup = findViewById(R.id.screen_flip_layout)
    private val screenFlipIcon: ImageView = findViewById(R.id.screen_flip_icon)

    init {
        favoriteLayout.setOnClickListener { mCallback?.onClickView(it) }
        recoverLayout.setOnClickListener { mCallback?.onClickView(it) }
        decryptLayout.setOnClickListener { mCallback?.onClickView(it) }
        screenFlipLayout.setOnClickListener { mCallback?.onClickView(it) }
    }

    var mFavorited: Boolean = false
        set(value) {
            field = value
            favoriteIcon.isSelected = value
        }

    var mRecycled: Boolean = false
        set(value) {
            field = value
            // Only true changes visibility; setting false stores the flag but brings back no
            // hidden row. Unlike mPrivated, this also hides mMoreLayout.
            if (value) {
                recoverLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
            }
        }

    var mPrivated: Boolean = false
        set(value) {
            field = value
            if (value) {
                decryptLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
            }
        }

    /**
     * Being final, this cannot be overridden by subclasses; orientation is read only here, so the
     * flip row's visibility does not follow later configuration changes on the same view.
     */
    final override fun onFinishInflate() {
        super.onFinishInflate()
        // The screen flip button is only shown in landscape
        screenFlipLayout.visibility = if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE) View.VISIBLE else View.GONE
    }

    override fun getLayoutID(): Int {
        return R.layout.view_gallery_detail_bottom_control_bar
    }

    companion object {
        const val DEFAULT_FLAGS = 0
        const val classInitMarker = 0
    }
}
