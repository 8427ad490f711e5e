/*
 * Grid holder for one media thumbnail. bind loads the image through Glide, then sets the favorite,
 * checkbox, overlay and zoom badges from what the MediaGridAdapter reports. That adapter also
 * supplies the request builder, placeholder, selection and mode flags, so the holder keeps no
 * selection state of its own. Click and long-click handlers are attached once in init.
 */
package app.media

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.MediaGridAdapter
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.MediaItem
import editor.ui.ViewClickHandler
import kotlin.math.max
import kotlin.math.min

abstract class BaseMediaViewHolder(view: View, val holdListener: MediaGridAdapter) : RecyclerView.ViewHolder(view) {
    val thumbnailView: ImageView = itemView.findViewById(R.id.iv_image)
    val selectOverlay: View = itemView.findViewById(R.id.select_overlay)
    val favoriteIcon: ImageView = itemView.findViewById(R.id.iv_favorite)
    val selectCheckbox: ImageView = itemView.findViewById(R.id.cb_select)
    val zoomIcon: AppCompatImageView = itemView.findViewById(R.id.cgallery_zoom_icon)
    val requestBuilder: RequestBuilder<Drawable> = holdListener.getThumbnailRequest()
    /**
     * Set to true by loadListener when a thumbnail request ends, whether it succeeded or failed.
     */
    var imageLoaded: Boolean = false
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
    init {
        val clickHandler = ViewClickHandler(this, 3)
        val longClickListener = MediaLongClickListener(this)
        zoomIcon.setOnClickListener(clickHandler)
        thumbnailView.setOnClickListener(clickHandler)
        thumbnailView.setOnLongClickListener(longClickListener)
        // The favorite and zoom icons never change, so they are loaded once here and bind only
        // toggles their visibility.
        requestBuilder.load(2131231327).into(favoriteIcon)
        requestBuilder.load(R.drawable.ic_select_pvw).into(zoomIcon)
        selectCheckbox.setImageResource(R.drawable.cgallery_checkbox_btn)
    }

    /**
     * Both callbacks return false, so Glide still puts the image or error drawable on the target
     * as usual; the listener only records completion.
     */
    val loadListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            imageLoaded = true
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            imageLoaded = true
            return false
        }
    }

    /**
     * Checkbox and overlay follow whether adapterPosition is selected in the adapter, not the item
     * argument. Each write is guarded so an unchanged view is not touched again.
     */
    open fun updateSelectionState(item: MediaItem) {
        if (holdListener.isMultiSelectMode()) {
            // 多选模式开启时创建选择框
            if (selectCheckbox.visibility != View.VISIBLE && holdListener.getSpanCount() != 1) {
                // The checkbox is only revealed when the grid has more than one column. If it is
                // already visible in a one-column grid, it stays visible.
                selectCheckbox.visibility = View.VISIBLE
            }
            // 设置选中状态
            if (holdListener.isSelectedPosition(adapterPosition)) {
                if (!selectCheckbox.isSelected) {
                    selectCheckbox.isSelected = true
                }

                if (selectOverlay.visibility != View.VISIBLE) {
                    selectOverlay.visibility = View.VISIBLE
                }
            } else {
                if (selectCheckbox.isSelected) {
                    selectCheckbox.isSelected = false
                }
                if (selectOverlay.visibility == View.VISIBLE) {
                    selectOverlay.visibility = View.GONE
                }
            }
        } else {
            // 非多选模式隐藏选择框
            if (selectCheckbox.visibility == View.VISIBLE) {
                selectCheckbox.visibility = View.GONE
            }
            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
        }
    }

    /**
     * The zoom icon follows canShowFooter alone, whatever the selection mode.
     */
    open fun updateZoomVisibility() {
        if (holdListener.canShowFooter()) {
            if (zoomIcon.visibility != View.VISIBLE) {
                zoomIcon.visibility = View.VISIBLE
            }
        } else {
            if (zoomIcon.visibility == View.VISIBLE) {
                zoomIcon.visibility = View.GONE
            }
        }
    }

    open fun bind(item: MediaItem) {

        // Identify this view with its id.
        itemView.tag = item.mediaId

        // The heart shows only for favorites that are neither hidden nor trashed, so a trashed
        // favorite shows none.
        if (item.favorite && !item.hidden && !item.trashed) {
            // 显示喜欢图标
            if (favoriteIcon.visibility != View.VISIBLE) {
                favoriteIcon.visibility = View.VISIBLE
            }
        } else {
            // 隐藏喜欢图标
            if (favoriteIcon.visibility == View.VISIBLE) {
                favoriteIcon.visibility = View.GONE
            }
        }
        val selectedCount = holdListener.getSelectedCount()

        // The mediaId string is used both as the transition name and, above, as the view tag.
        thumbnailView.transitionName = item.mediaId.toString()

        val placeholder = holdListener.getPlaceholderDrawable()
        // With exactly two items selected, the whole image is fitted and decoded at half the
        // screen's short and long sides. For example, a 1080 x 2400 display gives 540 x 1200. Any
        // other count crops to fill at the view's own size.
        if (selectedCount == 2) {
            thumbnailView.scaleType = ImageView.ScaleType.FIT_CENTER
            requestBuilder.load(item.thumbnailUri)
                .dontAnimate()
                .override(
                    (Resources.getSystem().displayMetrics.run {
                        min(this.widthPixels, this.heightPixels)
                    }) / 2,
                    (Resources.getSystem().displayMetrics.run {
                        max(this.widthPixels, this.heightPixels)
                    }) / 2
                )
                .listener(loadListener)
                .placeholder(placeholder)
                .priority(Priority.IMMEDIATE)
                .into(thumbnailView)
        } else {
            thumbnailView.scaleType = ImageView.ScaleType.CENTER_CROP
            requestBuilder.load(item.thumbnailUri)
                .dontAnimate()
                .placeholder(placeholder)
                .priority(Priority.IMMEDIATE)
                .listener(loadListener)
                .into(thumbnailView)
        }
        // Badges are refreshed on every bind, which clears selection and zoom state left by the
        // previous item.
        updateSelectionState(item)
        updateZoomVisibility()
    }

}
