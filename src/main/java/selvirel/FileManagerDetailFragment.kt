/*
 * Sets up the base detail fragment for the file manager. Dismiss-by-drag, screen flip and
 * shared-element transitions are all turned off, and it uses its own toolbar menu. A slide show
 * first asks for settings and then starts through the base class.
 */
package selvirel

import app.settings.PlaybackSettings
import app.settings.SlideControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class FileManagerDetailFragment :
    BaseGalleryDetailFragment(),
    SlideShowSettingDialog.OnSettingsConfirmListener {

    override fun getDetailLayoutId(): Int = R.layout.fragment_lib_media_detail

    /**
     * Returning false turns off dragging the detail view to dismiss it.
     */
    override fun isDismissDragEnabled(): Boolean = false

    override fun getPopupMenuRes(item: MediaItem): Int =
        if (item is VideoItem) {
            R.menu.menu_detail_bottom_more_video_no_private
        } else {
            R.menu.menu_detail_bottom_more_image_no_private
        }

    override fun shouldShowScreenFlip(): Boolean = false

    override fun getToolbarMenuRes(): Int = R.menu.menu_lib_file_manager_detail_toolbar

    override fun usesSharedElementTransition(): Boolean = false

    override fun startSlideShow() {
        context?.let {
            SlideShowSettingDialog(it).apply {
                // The dialog's confirmation comes back to onSettingsConfirmed.
                listener = this@FileManagerDetailFragment
            }.dialog.takeIf { dialog -> !dialog.isShowing }?.show()
        }
    }

    override fun onSettingsConfirmed(settings: PlaybackSettings) {
        // SlideControl reads stored playback settings from the pager's context, so the pager must
        // already exist.
        slideControl = SlideControl(
            PlaybackSettings.load(viewPager.context),
            viewPager,
            items,
            slideShowCallback
        )
        // Calling the base version avoids reopening the settings dialog.
        super.startSlideShow()
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
