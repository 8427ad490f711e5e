/*
 * Binds one album item into a grid cell that can take part in a multi-select mode. It builds on
 * ItemViewHolder, which supplies the labelView and thumbView used here. bind works in two passes.
 * First it sets the top mark and the video indicator. For albums without a cover it also picks a
 * thumbnail: a theme drawable chosen by type code, or else the thumb passed in. Second, it asks
 * the AlbumSelectionCallback whether selection mode is on, then sets the checkbox, the overlay,
 * the enabled state and the alpha. These four are written on every path so a recycled cell never
 * keeps the previous item's state.
 */
package gallery.album.holder

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.gallery.callbacks2.AlbumSelectionCallback
import app.gallery.listeners.ItemViewHolder
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.AlbumItem

internal class SelectableAlbumViewHolder(
    view: View,
    val mCallback: AlbumSelectionCallback
) : ItemViewHolder(view, mCallback) {
    val checkbox: AppCompatImageView =
        itemView.findViewById<AppCompatImageView>(R.id.cgallery_album_checkbox)
    val selectOverlay: ImageView = itemView.findViewById<ImageView>(R.id.select_overlay)
    val videoIndicator: AppCompatImageView =
        itemView.findViewById<AppCompatImageView>(R.id.cgallery_album_video_indicator)
    var topMark: AppCompatImageView =
        itemView.findViewById<AppCompatImageView>(R.id.cgallery_album_top_mark)

    init {
        // The image is set once here; bind changes only the checkbox's isSelected and visibility.
        this.checkbox.setImageResource(R.drawable.cgallery_album_check_btn)
    }

    override fun bind(albumItem: AlbumItem, thumb: Drawable?) {
        // The top mark follows checked, while the checkbox further down follows the separate
        // selected flag.
        this.topMark.visibility = if (albumItem.checked) View.VISIBLE else View.GONE
        this.videoIndicator.visibility =
            if (albumItem.type == 2) View.VISIBLE else View.GONE
        // When the album has a cover, this method changes neither the label's visibility nor the
        // thumbnail.
        if (albumItem.cover == null) {
            this.labelView.visibility = View.VISIBLE
            var drawable: Drawable? = null
            // albums without a cover show a themed icon picked by album type
            when (albumItem.type) {
                3 -> {
                    // Each branch reads a single attribute from the current theme. It takes index
                    // 0 and then recycles the TypedArray so it can be reused. If the theme leaves
                    // that attribute unset, drawable stays null and the thumb argument is used
                    // instead.
                    val array = this.itemView.context
                        .obtainStyledAttributes(
                            intArrayOf(
                                R.attr.albumFavoriteDrawable
                            )
                        )
                    drawable = array.getDrawable(0)
                    array.recycle()
                }
                4 -> {
                    val array = this.itemView.context
                        .obtainStyledAttributes(
                            intArrayOf(
                                R.attr.albumRecycleBinDrawable
                            )
                        )
                    drawable = array.getDrawable(0)
                    array.recycle()
                }
                5 -> {
                    this.labelView.setText(albumItem.title2)
                    val array = this.itemView.context.obtainStyledAttributes(
                        intArrayOf(
                            R.attr.albumOtherDrawable
                        )
                    )
                    drawable = array.getDrawable(0)
                    array.recycle()
                }
                8 -> {
                    this.labelView.setText("")
                    val array = this.itemView.context
                        .obtainStyledAttributes(
                            intArrayOf(
                                R.attr.albumPrivateDrawable
                            )
                        )
                    drawable = array.getDrawable(0)
                    array.recycle()
                }
                18 -> {
                    val array = this.itemView.context
                        .obtainStyledAttributes(
                            intArrayOf(
                                R.attr.albumCleanDrawable
                            )
                        )
                    drawable = array.getDrawable(0)
                    array.recycle()
                    val path2: String? = albumItem.path2
                    // This matches the literal four-letter text "null", not a null reference.
                    // Given path2 = "null", the label is hidden. Given a real null,
                    // TextUtils.equals returns false, so the label stays visible with empty text.
                    if (TextUtils.equals(path2, "null")) {
                        this.labelView.visibility = View.GONE
                    } else {
                        this.labelView.visibility = View.VISIBLE
                        this.labelView.text = path2
                    }
                }
                else -> {
                }
            }
            // Types that match no branch (for example 2 or 7) leave drawable null, so the passed
            // thumb is shown. That thumb can itself be null, which clears the image.
            if (drawable != null) {
                this.thumbView.setImageDrawable(drawable)
            } else {
                this.thumbView.setImageDrawable(thumb)
            }
        }
        val selected: Boolean = albumItem.selected
        // Keeps the checkbox from handling taps on its own.
        this.checkbox.isClickable = false
        // In selection mode a selected item stays enabled at full opacity. The callback decides
        // whether it is selectable, and that answer drives both the checkbox state and the
        // overlay. The early returns skip the reset block at the end.
        if (this.mCallback.isSelectionEnabled()) {
            if (selected) {
                this.checkbox.visibility = View.VISIBLE
                val selectable: Boolean = this.mCallback.isAlbumSelectable(albumItem)
                this.checkbox.isSelected = selectable
                this.selectOverlay.visibility = if (!selectable) View.GONE else View.VISIBLE
                this.itemView.isEnabled = true
                this.itemView.alpha = 1.0f
                return
            }
            // Unselected items in selection mode are disabled and dimmed to 40% opacity.
            this.checkbox.visibility = View.GONE
            this.selectOverlay.visibility = View.GONE
            this.itemView.isEnabled = false
            this.itemView.alpha = 0.4f
            return
        }
        // Outside selection mode every cell is reset to enabled, opaque and without checkbox or
        // overlay.
        this.checkbox.visibility = View.GONE
        this.checkbox.isSelected = false
        this.itemView.isEnabled = true
        this.itemView.alpha = 1.0f
        this.selectOverlay.visibility = View.GONE
    }
}
