/*
 * Carries a deferred action as a `Runnable`, to be run later. `run` casts `target` and `argument`
 * according to `type`. Types 0 and 1 hand a layer to the fragment's `EditorLayerDelegate`, if one
 * is set. Type 2 resizes the save screen's ad container and starts an ad load through `AdsHelper`.
 * The default branch hands an entry to a `PendingQueue`, either parking it or delivering it,
 * depending on whether the queue's ready list exists.
 */
package editor.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment
import com.fenvaro.lib.photos.editor.view.PhotoEditorFragment
import com.fenvaro.promotion.ads.helper.AdsHelper
import melrivan.MelriVanSaveFragment
import ads.banner.BannerAdListener
import ads.layout.AdLayoutListener
import app.components.PendingQueue
import app.inject.PendingEntry
import app.layout.model2.FilterLayer
import app.layout.model2.TextLayer
import collage.photocollage.editor.collagemaker.R
import editor.layer.EditorLayerDelegate

/**
 * type fixes what target and argument must be. 0 needs CategoryMosaicFragment with FilterLayer, 1
 * PhotoEditorFragment with TextLayer, 2 MelriVanSaveFragment with a non-null Int, and anything
 * else PendingQueue with PendingEntry. A mismatched pair throws when run.
 */
class DeferredTask(private val target: Any?, private val argument: Any?, private val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as CategoryMosaicFragment
                val mosaic = argument as FilterLayer
                val delegate = fragment.layerDelegate
                // With no delegate yet, the mosaic is dropped rather than kept.
                if (delegate != null) {
                    (delegate as EditorLayerDelegate).applyMosaic(mosaic)
                }
            }
            1 -> {
                val fragment = target as PhotoEditorFragment
                val cutoutBackground = argument as TextLayer
                val delegate = fragment.layerDelegate
                // As in type 0, a missing delegate means the background is not applied.
                if (delegate != null) {
                    (delegate as EditorLayerDelegate).applyCutoutBackground(cutoutBackground)
                }
            }
            2 -> {
                val fragment = target as MelriVanSaveFragment
                // A null argument passes this cast but throws at the `!!` in the height
                // comparison.
                val minHeight = argument as Int?
                if (fragment.mAdLayout.height >= minHeight!!) {
                    val params = fragment.mAdLayout.layoutParams as ConstraintLayout.LayoutParams
                    // -2 is `ViewGroup.LayoutParams.WRAP_CONTENT`, so the container sizes itself
                    // to whatever ad loads.
                    params.height = -2
                    fragment.mAdLayout.layoutParams = params
                    // If the fragment is detached, `activity` is null, and no ad load is started.
                    val application = fragment.activity?.application
                    if (application != null) {
                        val helper = AdsHelper.getInstance(application)
                        val context = fragment.requireContext()
                        val layout = fragment.mAdLayout
                        val adListener = BannerAdListener()
                        // With no ad sources, nothing is requested; otherwise the helper is given
                        // an iterator over its sources.
                        if (!helper.adSources.isEmpty()) {
                            // The close padding is read from resources and passed along with the
                            // banner request.
                            val closePadding = context.resources
                                .getDimensionPixelOffset(R.dimen.promotion_ads_banner_close_padding)
                            helper.loadBannerAd(
                                context, helper.adSources.listIterator(), layout, 201, "", 0, 0,
                                closePadding, adListener
                            )
                        }
                    }
                } else {
                    val params = fragment.mAdLayout.layoutParams as ConstraintLayout.LayoutParams
                    params.height = -2
                    // Unlike the banner branch, this branch also sets `k` to -1 before reapplying
                    // the params.
                    params.k = -1
                    fragment.mAdLayout.layoutParams = params
                    val application = fragment.activity?.application
                    if (application != null) {
                        val helper = AdsHelper.getInstance(application)
                        val context = fragment.requireContext()
                        val layout = fragment.mAdLayout
                        val adListener = AdLayoutListener()
                        // The same source check guards this load. This branch passes
                        // `AdLayoutListener` and takes no close padding.
                        if (!helper.adSources.isEmpty()) {
                            helper.loadAdLayout(
                                context, helper.adSources.listIterator(), layout, 300, "", 1, 0,
                                adListener
                            )
                        }
                    }
                }
            }
            else -> {
                val pendingQueue = target as PendingQueue
                val entry = argument as PendingEntry
                // The lock covers both the null test and the add, so other code that locks this
                // same queue cannot see them half done.
                synchronized(pendingQueue) {
                    val ready = pendingQueue.ready
                    // While `ready` is null the raw entry is queued in `pending`; once it exists,
                    // `entry.get()` is added directly.
                    if (ready == null) {
                        pendingQueue.pending.add(entry)
                    } else {
                        ready.add(entry.get())
                    }
                }
            }
        }
    }
}
