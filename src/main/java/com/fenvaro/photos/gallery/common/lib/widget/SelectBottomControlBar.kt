/*
 * Bottom toolbar for multi-select: onFinishInflate binds each action row and its inner view and
 * makes the bar the click listener for every row. Callers set isRecycler or isPrivate, or call
 * setSelectAlbum, to hide rows, then call updateSelectionState whenever the selection changes to
 * enable rows by count and media type. onClick turns each row press into a MediaLoadCallback call,
 * and the favorite row also flips allFavorited, which updateSelectionState recomputes from the
 * items. Every setter and method here touches lateinit views, so none may run before inflation
 * finishes.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.gallery.callbacks2.MediaLoadCallback
import app.gallery.ui2.DeleteLayoutEnabledAltRunnable
import app.gallery.ui2.DeleteLayoutEnabledRunnable
import app.gallery.ui2.DeleteViewEnabledAltRunnable
import app.gallery.ui2.DeleteViewEnabledRunnable
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class SelectBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_FLAGS
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    lateinit var mShareLayout: LinearLayout
    lateinit var mCollageLayout: ViewGroup
    lateinit var mFavoriteLayout: LinearLayout
    lateinit var mRenameLayout: LinearLayout
    lateinit var mDeleteLayout: LinearLayout
    lateinit var mMoreLayout: LinearLayout
    lateinit var mRecoverLayout: LinearLayout
    lateinit var mDecryptLayout: LinearLayout

    lateinit var mShareView: View
    lateinit var mCollageView: View
    lateinit var mFavoriteView: View
    lateinit var mRenameView: View
    lateinit var mDeleteView: View
    lateinit var mMoreView: View
    lateinit var mRecoverView: View
    lateinit var mDecryptView: View
    lateinit var mCollageAdIcon:View

    var mCallback: MediaLoadCallback? = null
    /**
     * True when every item in the last non-empty normal-mode selection is a favorite; the favorite
     * click toggles it without rechecking any items.
     */
    var allFavorited = false

    var isRecycler: Boolean = false
        set(value) {
            field = value
            // Only true has an effect; false leaves rows as they are, and the delete and rename
            // rows keep their current visibility.
            if (value) {
                mShareLayout.visibility = GONE
                mCollageLayout.visibility = GONE
                mMoreLayout.visibility = GONE
                mFavoriteLayout.visibility = GONE
                mRecoverLayout.visibility = VISIBLE
            }
        }

    var isPrivate: Boolean = false
        set(value) {
            field = value
            // Same pattern as isRecycler, but this also forces the delete row visible and shows
            // decrypt instead of recover.
            if (value) {
                mShareLayout.visibility = GONE
                mCollageLayout.visibility = GONE
                mMoreLayout.visibility = GONE
                mFavoriteLayout.visibility = GONE
                mDeleteLayout.visibility = VISIBLE
                mDecryptLayout.visibility = VISIBLE
            }
        }

    var showCollage = true
        set(value) {
            field = value
            // Only visibility changes here; whether a visible collage row is enabled is decided in
            // updateSelectionState.
            mCollageLayout.visibility = if (value) VISIBLE else GONE
        }

    fun setSelectAlbum(selectAlbum: Boolean) {
        // Passing false changes nothing, so rows hidden here cannot be shown again through this
        // method.
        if (selectAlbum) {
            mShareLayout.visibility = GONE
            mCollageLayout.visibility = GONE
            mMoreLayout.visibility = GONE
            mFavoriteLayout.visibility = GONE
            mRenameLayout.visibility = VISIBLE
        }
    }

    fun updateSelectionState(mediaItems: java.util.ArrayList<MediaItem>) {
        // isRecycler is checked before isPrivate, so it wins when both are set; only with neither
        // does the normal branch run.
        if (isRecycler) {
            val tempTag = mediaItems.isEmpty()
            mRecoverView.isEnabled = !tempTag
            mRecoverLayout.isEnabled = !tempTag
            // Recover is enabled at once, but the delete view and row are handled by runnables
            // posted to them, so that part runs from the message queue after this call returns.
            mDeleteView.post(DeleteViewEnabledRunnable(this, tempTag))
            mDeleteLayout.post(DeleteLayoutEnabledRunnable(this, tempTag))
        } else if (isPrivate) {
            val tempTag = mediaItems.isEmpty()
            mDecryptView.isEnabled = !tempTag
            mDecryptLayout.isEnabled = !tempTag
            // Same as the recycler branch, with decrypt in place of recover and separate runnable
            // classes.
            mDeleteView.post(DeleteViewEnabledAltRunnable(this, tempTag))
            mDeleteLayout.post(DeleteLayoutEnabledAltRunnable(this, tempTag))
        } else {
            // An empty selection disables the share, collage, delete, favorite and more rows with
            // their views; rename is not touched anywhere in this method.
            if (mediaItems.isEmpty()) {
                mShareLayout.isEnabled = false
                mCollageLayout.isEnabled = false
                mDeleteLayout.isEnabled = false
                mFavoriteLayout.isEnabled = false
                mMoreLayout.isEnabled = false
                mShareView.isEnabled = false
                mDeleteView.isEnabled = false
                mFavoriteView.isEnabled = false
                mFavoriteView.isEnabled = false
                mMoreView.isEnabled = false
                mCollageView.isEnabled = false
                mCollageAdIcon.isEnabled = false
            } else {
                mDeleteLayout.isEnabled = true
                mFavoriteLayout.isEnabled = true
                mMoreLayout.isEnabled = true
                mFavoriteView.isEnabled = true
                mDeleteView.isEnabled = true
                mMoreView.isEnabled = true
                // Starts true and is cleared by the first non-favorite item; items that are
                // neither ImageItem nor VideoItem set neither type flag.
                allFavorited = true
                var anyImage = false
                var anyVideo = false
                mediaItems.forEach {
                    if (!it.isFavorite) {
                        allFavorited = false
                    }
                    if (it is ImageItem) {
                        anyImage = true
                    } else if (it is VideoItem) {
                        anyVideo = true
                    }
                }
                mFavoriteView.isSelected = allFavorited
                // Mixed images and videos can be neither shared nor made into a collage
                if(anyImage && anyVideo){
                    mShareLayout.isEnabled = false
                    mShareView.isEnabled = false
                    mCollageAdIcon.isEnabled = false
                    mCollageLayout.isEnabled = false
                    mCollageView.isEnabled = false
                }else{
                    // The share row needs fewer than 500 items while its inner view is enabled
                    // regardless; for example 600 images leave the share row disabled, and collage
                    // disabled too since 600 is outside 2..9.
                    mShareLayout.isEnabled = mediaItems.size < 500
                    mShareView.isEnabled = true
                    // A collage takes 2 to 9 items and no videos
                    val collageEnabled = mediaItems.size in 2..9 && anyVideo.not()
                    mCollageLayout.isEnabled = collageEnabled
                    mCollageAdIcon.isEnabled = collageEnabled
                    mCollageView.isEnabled = collageEnabled
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Each row id maps to one callback method, such as share to onSelectAll and collage to
            // onRefresh; only the more row passes the clicked view, and a null callback ignores
            // the press.
            R.id.select_share_layout -> {
                mCallback?.onSelectAll()
            }
            R.id.select_collage_layout -> {
                mCallback?.onRefresh()
            }
            R.id.select_favorite_layout -> {
                // Toggles locally: the new value goes to the view's selected state and to
                // setLoadingVisible, so two clicks starting from true give false then true without
                // rereading the items.
                if (allFavorited) {
                    allFavorited = false
                    mCallback?.setLoadingVisible(false)
                    mFavoriteView.isSelected = false
                } else {
                    allFavorited = true
                    mCallback?.setLoadingVisible(true)
                    mFavoriteView.isSelected = true
                }
            }
            R.id.select_rename_layout -> {
                mCallback?.onLoadStart()
            }
            R.id.select_delete_layout -> {
                mCallback?.onDismiss()
            }
            R.id.select_more_layout -> {
                mCallback?.onClickView(view)
            }
            R.id.select_recover_layout -> {
                mCallback?.onReset()
            }
            R.id.select_decrypt_layout -> {
                mCallback?.onClearSelection()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Rows are bound and given listeners before their inner views are looked up; every id must
        // be found for the lateinit fields to be usable.
        mShareLayout = findViewById(R.id.select_share_layout)
        mCollageLayout = findViewById(R.id.select_collage_layout)
        mFavoriteLayout = findViewById(R.id.select_favorite_layout)
        mRenameLayout = findViewById(R.id.select_rename_layout)
        mDeleteLayout = findViewById(R.id.select_delete_layout)
        mMoreLayout = findViewById(R.id.select_more_layout)
        mRecoverLayout = findViewById(R.id.select_recover_layout)
        mDecryptLayout = findViewById(R.id.select_decrypt_layout)

        mShareLayout.setOnClickListener(this)
        mCollageLayout.setOnClickListener(this)
        mFavoriteLayout.setOnClickListener(this)
        mRenameLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        mMoreLayout.setOnClickListener(this)
        mRecoverLayout.setOnClickListener(this)
        mDecryptLayout.setOnClickListener(this)

        mShareView = findViewById(R.id.select_share_view)
        mCollageView = findViewById(R.id.select_collage_view)
        mFavoriteView = findViewById(R.id.select_favorite_view)
        mRenameView = findViewById(R.id.select_rename_view)
        mDeleteView = findViewById(R.id.select_delete_view)
        mMoreView = findViewById(R.id.select_more_view)
        mRecoverView = findViewById(R.id.select_recover_view)
        mDecryptView = findViewById(R.id.select_decrypt_view)
        mCollageAdIcon = findViewById(R.id.select_collage_ad_icon)
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
        const val classInitMarker = 0
    }
}
