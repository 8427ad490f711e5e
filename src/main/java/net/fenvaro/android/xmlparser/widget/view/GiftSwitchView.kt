package net.fenvaro.android.xmlparser.widget.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import gift.AppInfo

/**
 * The gift icon: shows the promoted apps one after another, switching every few seconds while its
 * lifecycle is resumed. Its label is the shown app's name.
 */
class GiftSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs), DefaultLifecycleObserver {

    @JvmField
    val giftItems = ArrayList<AppInfo>()

    @JvmField
    var currentIndex = 0

    private val handler = Handler(Looper.getMainLooper())
    private val switcher = object : Runnable {
        override fun run() {
            if (giftItems.isEmpty()) return
            currentIndex = (currentIndex + 1) % giftItems.size
            showCurrent()
            handler.postDelayed(this, SWITCH_MILLIS)
        }
    }

    fun getCurrentGift(): AppInfo? = giftItems.getOrNull(currentIndex)

    fun setGifts(gifts: List<AppInfo>) {
        giftItems.clear()
        giftItems.addAll(gifts)
        currentIndex = 0
        showCurrent()
    }

    private fun showCurrent() {
        contentDescription = getCurrentGift()?.name
    }

    override fun onResume(owner: LifecycleOwner) {
        handler.removeCallbacks(switcher)
        handler.postDelayed(switcher, SWITCH_MILLIS)
    }

    override fun onPause(owner: LifecycleOwner) {
        handler.removeCallbacks(switcher)
    }

    fun release() {
        handler.removeCallbacks(switcher)
        giftItems.clear()
    }

    companion object {
        const val SWITCH_MILLIS = 3000L
    }
}
