package net.fenvaro.android.xmlparser.widget.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import collage.photocollage.editor.collagemaker.R
import gift.AppInfo

/**
 * The gift icon: shows the promoted apps one after another, switching every few seconds while its
 * lifecycle is resumed. Its label is the shown app's name; a loaded app icon shows in giftIconView
 * with the promotion badge in the corner.
 */
class GiftSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DefaultLifecycleObserver {

    @JvmField
    val giftIconView = AppCompatImageView(context).apply { setImageResource(R.mipmap.ic_gift) }

    @JvmField
    val badgeView = AppCompatImageView(context)

    /** Played each time the next app's icon shows. */
    @JvmField
    val switchAnimation: Animation = AlphaAnimation(0f, 1f).apply { duration = 300 }

    @JvmField
    val giftItems = ArrayList<AppInfo>()

    /** The same list, as the icon loader's callback counts it. */
    @JvmField
    val giftList: List<AppInfo> = giftItems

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

    init {
        addView(giftIconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val badgeSize = (resources.displayMetrics.density * 10).toInt()
        addView(badgeView, LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END))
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
