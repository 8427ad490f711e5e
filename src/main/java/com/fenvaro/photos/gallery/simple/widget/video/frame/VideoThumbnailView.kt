/*
 * Shows a horizontal strip of video frame thumbnails, with a blank item half the view wide at each
 * end. loadThumbnails fills a list of evenly spaced frame positions. The adapter built on first
 * layout holds that same list, so later loads appear after notifyDataSetChanged. onLayout sets the
 * half width and item size once and reports them to ItemWidthChangeListener. The adapter picks a
 * blank or image holder for each item and loads each frame through Glide, keyed by URI and
 * position.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.trash.MediaActionHelper
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey

class VideoThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttr: Int = 0
) : RecyclerView(
    context, attrs, defAttr
) {
    /**
     * Shared with the adapter by reference; it holds a blank item, then the frames, then another
     * blank item.
     */
    private val thumbnails: ArrayList<Thumbnail> = ArrayList()
    /**
     * Half the view width. Before the first layout it falls back to half the screen's long side in
     * landscape or its short side in portrait; onLayout then replaces it.
     */
    var mHalfScreenWidth = 0
        get() {
            if (field == 0) {
                field = if (MediaActionHelper.isLandscape(context)) {
                    val h = Resources.getSystem().displayMetrics.heightPixels
                    val w = Resources.getSystem().displayMetrics.widthPixels
                    val screenWidth = Math.max(w, h)
                    screenWidth / 2
                } else {
                    val h = Resources.getSystem().displayMetrics.heightPixels
                    val w = Resources.getSystem().displayMetrics.widthPixels
                    val screenWidth = Math.min(w, h)
                    screenWidth / 2 // 半个屏幕宽度
                }
            }
            return field
        }
    /**
     * Makes the size and adapter setup in onLayout run only once for the view's lifetime.
     */
    private var needsAdapterSetup = true
    var thumbnailCount = 0
    var videoUri: Uri? = null
    /**
     * Side of the square thumbnail. Before layout it is a sixteenth of the long screen side in
     * landscape or an eighth of the short side in portrait, the same ratios that onLayout applies
     * to half the view width.
     */
    var mItemWidth = 0
        get() {
            if (field == 0) {
                field = if (MediaActionHelper.isLandscape(context)) {
                    val h = Resources.getSystem().displayMetrics.heightPixels
                    val w = Resources.getSystem().displayMetrics.widthPixels
                    val screenWidth = Math.max(w, h)
                    screenWidth / 16
                } else {
                    val h = Resources.getSystem().displayMetrics.heightPixels
                    val w = Resources.getSystem().displayMetrics.widthPixels
                    val screenWidth = Math.min(w, h)
                    screenWidth / 8
                }
            }
            return field
        }
    var mItemWidthChangeListener: ItemWidthChangeListener? = null

    init {

        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    fun loadThumbnails(uri: Uri, duration: Long, thumbnailNumber: Int) {
        // A repeated URI returns at once, so a new duration or count for the same video is
        // ignored.
        if (TextUtils.equals(uri.toString(), videoUri?.toString())) return

        videoUri = uri
        thumbnailCount = thumbnailNumber
        thumbnails.clear()
        var i = 0
        while (i < thumbnailNumber) {
            // Spreads frames evenly from 0 up to but not including duration; for example, 4 frames
            // over 10000 give 0, 2500, 5000 and 7500.
            val part = i * 1.0f / thumbnailNumber * duration
            val position = 0 + 1 * part.toLong()

            val thumbnail = Thumbnail(uri, position)
            thumbnails.add(thumbnail)
            i++
        }

        // add empty
        thumbnails.add(0, Thumbnail(Uri.EMPTY, 0))
        // Blank items sit at index 0 and at the end, so the list holds thumbnailNumber + 2
        // entries; getItemViewType treats their empty URI as type 1.
        thumbnails.add(Thumbnail(Uri.EMPTY, duration))

        // Before the first layout no adapter exists yet, so this does nothing, and the adapter
        // created in onLayout picks up the filled list.
        this.adapter?.notifyDataSetChanged()
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (needsAdapterSetup) {
            // For example, a 1080-pixel-wide view in portrait gives a half width of 540 and items
            // of 135.
            mHalfScreenWidth = (r - l) / 2
            mItemWidth = if (MediaActionHelper.isLandscape(context)) {
                mHalfScreenWidth / 8
            } else {
                mHalfScreenWidth / 4
            }
            // An adapter set from outside is kept as it is and does not receive these sizes.
            if (this@VideoThumbnailView.adapter == null) {
                val adapter = VideoThumbAdapter(context, thumbnails)
                setAdapter(adapter)
                adapter.halfScreenWidth = mHalfScreenWidth
                adapter.itemWidth = mItemWidth
            }
            needsAdapterSetup = false
            // Reports the count from the latest loadThumbnails call, or 0 if none has run yet.
            mItemWidthChangeListener?.onItemWidthChanged(thumbnailCount, mItemWidth)
        }
    }

    interface ItemWidthChangeListener {
        fun onItemWidthChanged(thumbnailCount: Int, itemWidth: Int)
    }

    internal class VideoThumbAdapter(context: Context, dataList: ArrayList<Thumbnail>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var itemWidth = 0
        var halfScreenWidth = 0
        private val thumbnails: List<Thumbnail>
        private val inflater: LayoutInflater

        init {
            thumbnails = dataList
            inflater = LayoutInflater.from(context)
        }

        override fun getItemViewType(position: Int): Int {
            val thumbnail = thumbnails[position]
            // Items carrying Uri.EMPTY are the end blanks (type 1); all others are frames (type
            // 0).
            return if (TextUtils.equals(thumbnail.uri.toString(), Uri.EMPTY.toString())) 1 else 0

        }

        override fun getItemCount(): Int {
            return thumbnails.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val view = inflater.inflate(R.layout.holder_video_thumb, parent, false)
                ThumbViewHolder(view, itemWidth)
            } else {
                val view = inflater.inflate(R.layout.holder_video_empty, parent, false)
                val lp = view.layoutParams
                // Blank spacers are half the view wide, so scrolling lets the first and last
                // frames reach the middle of the strip.
                lp.width = halfScreenWidth
                lp.height = itemWidth
                EmptyViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val thumbnail = thumbnails[position]
            if (holder is ThumbViewHolder) {
                // The key combines URI and position, so each frame of the same video gets its own
                // cache entry.
                val signature = "${thumbnail.uri}_${thumbnail.position}"
                val defaultColor = Color.parseColor("#474747")
                // Passes the Thumbnail itself as the model; the grey placeholder shows until the
                // frame arrives.
                Glide.with(
                    holder.thumb
                ).asBitmap()
                    .load(thumbnail).signature(ObjectKey(signature))
                    .placeholder(ColorDrawable(defaultColor))
                    .into(holder.thumb)
            }
        }

        internal class EmptyViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

        internal class ThumbViewHolder(itemView: View, width: Int) :
            RecyclerView.ViewHolder(itemView) {
            val thumb: AppCompatImageView = itemView.findViewById(R.id.video_thumb)

            init {
                val lp = thumb.layoutParams
                // A width of 0 keeps the size given by the inflated layout.
                if (width > 0) {
                    lp.width = width
                    lp.height = width
                    thumb.layoutParams = lp
                }
            }
        }
    }

}
