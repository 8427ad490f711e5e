/*
 * General media detail screen. It keeps the base toolbar menu and transition behaviour but turns
 * off screen flip and picks popup menus by item type.
 */
package selvirel

import app.settings.PlaybackSettings
import app.settings.SlideControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class MediaDetailFragment :
    BaseGalleryDetailFragment(),
    SlideShowSettingDialog.OnSettingsConfirmListener {

    override fun getDetailLayoutId(): Int = R.layout.fragment_lib_media_detail

    override fun shouldShowScreenFlip(): Boolean = false

    override fun getPopupMenuRes(item: MediaItem): Int =
        if (item is VideoItem) {
            R.menu.menu_detail_bottom_more_video_no_private
        } else {
            R.menu.menu_detail_bottom_more_image_no_private
        }

    /**
     * The dialog opens only while a context is attached; its confirmation triggers
     * onSettingsConfirmed.
     */
    override fun startSlideShow() {
        context?.let {
            SlideShowSettingDialog(it).apply {
                listener = this@MediaDetailFragment
            }.dialog.takeIf { dialog -> !dialog.isShowing }?.show()
        }
    }

    override fun onSettingsConfirmed(settings: PlaybackSettings) {
        // The slide control wraps the pager, the current items and the base slide show callback.
        slideControl = SlideControl(
            PlaybackSettings.load(viewPager.context),
            viewPager,
            items,
            slideShowCallback
        )
        // This starts the base slide show, which the override above delays until settings are
        // confirmed.
        super.startSlideShow()
    }
}
