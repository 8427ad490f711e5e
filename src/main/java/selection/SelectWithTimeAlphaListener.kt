package selection

import android.animation.ValueAnimator

import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
// [joins with editor-tools] import overlay.OverlayView

class SelectWithTimeAlphaListener(private val target: Any, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Kind 0 fades the album card. Other kinds scale the mask to 0 to 255, truncated, so 0.5
        // gives 127; alphaFraction keeps the raw value.
        when (kind) {
            0 -> {
                val cgCalendarViewBinding = target as SelectWithTimeFragment
                val value = valueAnimator.animatedValue as Float
                cgCalendarViewBinding.mAlbumCard.alpha = value
            }
            else -> {
                // [joins with editor-tools] val overlayView = target as OverlayView
                // [joins with editor-tools] val value = valueAnimator.animatedValue as Float
                // [joins with editor-tools] overlayView.mask.alpha = (255.0f * value).toInt()
                // [joins with editor-tools] overlayView.alphaFraction = value
            }
        }
    }
}
