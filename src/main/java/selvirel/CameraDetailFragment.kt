/*
 * Configures the base gallery detail fragment for the camera flow, picking popup menus by item
 * type. A slide show takes two steps. startSlideShow first opens a settings dialog. Confirming
 * that dialog builds a SlideControl and runs the base slide show. An extra toolbar action returns
 * to the camera home screen.
 */
package selvirel

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.settings.PlaybackSettings
import app.settings.SlideControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity

class CameraDetailFragment :
    BaseGalleryDetailFragment(),
    SlideShowSettingDialog.OnSettingsConfirmListener {

    override fun getDetailLayoutId(): Int = R.layout.fragment_lib_media_detail

    override fun getPopupMenuRes(item: MediaItem): Int =
        if (item is VideoItem) {
            R.menu.menu_detail_bottom_more_video_no_private
        } else {
            R.menu.menu_detail_bottom_more_image_no_private
        }

    override fun getToolbarMenuRes(): Int = R.menu.menu_lib_camera_detail_toolbar

    override fun usesSharedElementTransition(): Boolean = false

    override fun startSlideShow() {
        context?.let {
            SlideShowSettingDialog(it).apply {
                // Registering this fragment makes a confirmation call onSettingsConfirmed.
                listener = this@CameraDetailFragment
            }.dialog.takeIf { dialog -> !dialog.isShowing }?.show()
        }
    }

    override fun onSettingsConfirmed(settings: PlaybackSettings) {
        // The SlideControl is built from PlaybackSettings.load on the pager's context, over the
        // current items.
        slideControl = SlideControl(
            PlaybackSettings.load(viewPager.context),
            viewPager,
            items,
            slideShowCallback
        )
        // The super call is needed because this class's startSlideShow would only reopen the
        // settings dialog.
        super.startSlideShow()
    }

    override fun onExtraMenuItemClick(menuItem: MenuItem): Boolean {
        // Any other item returns false, leaving it unhandled here.
        if (menuItem.itemId != R.id.cgallery_detail_action_main) {
            return false
        }
        // Missing arguments count as not full screen; the flag is passed on to the home activity.
        val isFullScreen = arguments?.getBoolean("key-full-screen") ?: false
        activity?.let {
            val intent = Intent(it, LibCameraHomeActivity::class.java)
            intent.putExtras(Bundle().apply {
                putBoolean("key-full-screen", isFullScreen)
            })
            it.startActivity(intent)
            // Finishing removes this detail screen from the back stack once home is started.
            it.finish()
        }
        return true
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
