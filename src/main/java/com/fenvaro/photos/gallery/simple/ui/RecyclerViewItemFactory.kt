/*
 * Pre-inflates item views ahead of the scroll direction and keeps the finished view holders in one
 * pool per item type, so the adapter can take them instead of inflating during layout. Each scroll
 * event runs refreshPrefetch, which compares the first visible position with the one seen last
 * time and, on a change, calls prefetchRange for positions past the visible window when moving
 * forward or before it when moving back. Each chosen position goes to asyncCreateViewHolder, which
 * inflates on a background dispatcher, then wraps and pools the holder on the main thread; acquire
 * hands pooled holders out.
 */
package com.fenvaro.photos.gallery.simple.ui

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.Pools
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RecyclerViewItemFactory(
    context: Context,
    private val factory: ViewHolderProvider,
    private val prefetchCount: Int,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.OnScrollListener() {

    companion object {
        private const val TAG = "RecyclerViewItemFactory"
    }

    private var itemCount = 0
    /**
     * Bounds of the last prefetched range, clamped to 0..itemCount; a forward pass starts no
     * earlier than prefetchEnd and a backward pass ends no later than prefetchStart.
     */
    private var prefetchStart = 0
    private var prefetchEnd = 0

    private val pools: MutableMap<Int, ViewHolderPool<RecyclerView.ViewHolder>> =
        mutableMapOf()

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Starting at -1 makes the first scroll to any position count as forward.
     */
    private var lastFirstPosition: Int = -1
    private var visibleSpan = -1
    private var enabled: Boolean = true

    interface ViewHolderProvider {

        fun getItemType(position: Int): Int

        fun getLayoutResId(itemType: Int): Int

        fun wrapViewHolder(view: View, itemType: Int): RecyclerView.ViewHolder?

        fun createViewHolder(position: Int, recyclerView: RecyclerView): RecyclerView.ViewHolder
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        refreshPrefetch(recyclerView)
    }

    /*-------------api--------------*/
    fun asyncCreateViewHolder(position: Int) {
        val itemType = factory.getItemType(position)
        var pool = pools[itemType]
        // A missing pool means nothing is built yet for this type; a full pool skips inflation.
        // The check runs before launching, so several inflations may still be in flight, and
        // releases beyond capacity are dropped.
        if (pool != null && pool.size >= pool.capacity) {
            return
        }
        val layoutResId = factory.getLayoutResId(itemType)
        if (layoutResId > 0) {
            // Inflate off the main thread, then wrap and pool the holder on the main thread
            lifecycleScope.launch(Dispatchers.Default) {
                try {
                    val itemView = inflater.inflate(
                        layoutResId,
                        null
                    )
                    withContext(Dispatchers.Main) {
                        factory.wrapViewHolder(itemView, itemType)?.let {
                            // Pools are created and filled only on the main thread, so the map is
                            // not written from the background dispatcher.
                            if (pools[itemType] == null) {
                                pools[itemType] = ViewHolderPool(prefetchCount)
                            }
                            pools[itemType]?.release(it)
                        }
                    }
                } catch (e: InflateException) {
                    Log.e(TAG, "asyncCreateViewHolder: ", e)
                }
            }
        }
    }

    /** A holder built ahead for the item type, or null when none is waiting. */
    fun acquire(itemType: Int): RecyclerView.ViewHolder? = pools[itemType]?.acquire()

    /*-------------interval--------------*/
    // Pre-creates view holders for up to prefetchCount positions in the scroll direction
    private fun prefetchRange(position: Int, asc: Boolean) {
        // Example: position 10 with prefetchCount 5 gives end 15 going forward and 5 going back.
        val end = position + if (asc) {
            prefetchCount
        } else {
            -prefetchCount
        }
        val range: IntRange
        if (position < end) {
            range = max(prefetchEnd, position)..end
        } else {
            range = end..min(prefetchStart, position)
        }
        // Clamps to the adapter size: with itemCount 12, range 10..15 becomes min 10, max 12, so
        // only positions 10 and 11 are built.
        val max = minOf(itemCount, range.endInclusive)
        val min = minOf(itemCount, maxOf(0, range.start))
        if (position < end) {
            (min until max).forEach {
                asyncCreateViewHolder(it)
            }
        } else {
            (max - 1 downTo min).forEach {
                asyncCreateViewHolder(it)
            }
        }
        prefetchStart = min
        prefetchEnd = max
    }

    private fun refreshPrefetch(recyclerView: RecyclerView) {

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
        // This is last minus first, not a count: first 3 and last 8 give 5, so a forward pass
        // starts at position 8.
        val visibleItemCount: Int =
            abs(firstVisiblePosition - layoutManager.findLastVisibleItemPosition())
        val itemCount = recyclerView.adapter!!.itemCount

        // Skips the work when neither the window nor the adapter size changed since the last
        // event.
        if (firstVisiblePosition == lastFirstPosition && visibleItemCount == visibleSpan && itemCount == this.itemCount) {
            return
        }
        this.itemCount = itemCount

        // When only the span or item count changed, no range is prefetched but the stored state is
        // still updated.
        when {
            firstVisiblePosition > lastFirstPosition -> {
                prefetchRange(firstVisiblePosition + visibleItemCount, true)
            }
            firstVisiblePosition < lastFirstPosition -> {
                prefetchRange(firstVisiblePosition, false)
            }
        }
        lastFirstPosition = firstVisiblePosition
        visibleSpan = visibleItemCount

    }

    inner class ViewHolderPool<T : Any>(val capacity: Int) : Pools.Pool<T> {

        var size = 0
            private set

        /**
         * Slots 0 until size act as a stack, with the newest holder in the highest slot.
         */
        private val pool = SparseArray<T>(capacity)

        override fun acquire(): T? {
            return if (size > 0) {
                size--
                val index = size
                val instance: T = pool[index]
                pool.remove(index)
                instance
            } else {
                null
            }
        }

        override fun release(instance: T): Boolean {
            // Releasing the same instance twice throws IllegalStateException.
            check(pool.indexOfValue(instance) < 0) { "Already in the pool!" }
            return if (size < capacity) {
                pool.put(size, instance)
                size++
                true
            } else {
                false
            }
        }
    }
}
