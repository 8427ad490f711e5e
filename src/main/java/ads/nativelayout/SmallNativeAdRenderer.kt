/*
 * Renders native ads in the small content layout and moves the ad tag and headline depending on
 * whether the ad carries media. Binding follows the base renderer's asset rules, except that
 * missing media hides its placeholder with GONE instead of INVISIBLE. Each media branch writes
 * every constraint it touches. Ad unit ids come from getAdsKey with three fixed source types.
 */
package ads.nativelayout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import collage.photocollage.editor.collagemaker.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeAd

class SmallNativeAdRenderer : BaseNativeAdRenderer() {

    /**
     * Simple class name, returned by getTag and used as the tag for log messages.
     */
    val tagName = SmallNativeAdRenderer::class.java.simpleName

    override fun bindNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaViewParent: FrameLayout? = adView.findViewById(R.id.ads_media_view_layout)
        if (mediaViewParent != null) {
            val mediaView = MediaView(adView.context)
            mediaViewParent.removeAllViews()
            mediaViewParent.addView(mediaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            adView.mediaView = mediaView
        }

        val headlineView = adView.findViewById<View>(R.id.ads_headline_text_view) as TextView?
        val bodyView = adView.findViewById<TextView>(R.id.ads_body_text_view)
        val callToActionButton = adView.findViewById<View>(R.id.ads_call_to_action_button)
        val advertiserTextView = adView.findViewById<TextView>(R.id.ads_advertiser_text_view)
        val adAppIconImageView = adView.findViewById<ImageView>(R.id.ads_app_icon_image_view)
        // The small layout must contain ads_text_view, because this cast to a non-null TextView
        // throws otherwise. The other asset ids are optional.
        val adTagTextView = adView.findViewById<View>(R.id.ads_text_view) as TextView

        adView.headlineView = headlineView
        adView.bodyView = bodyView
        adView.callToActionView = callToActionButton
        adView.iconView = adAppIconImageView
        adView.advertiserView = advertiserTextView

        adView.headlineView?.run {
            if (nativeAd.headline != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.headline
            } else {
                visibility = View.GONE
            }
        }

        if (adView.mediaView != null) {
            if (nativeAd.mediaContent != null) {
                mediaViewParent?.visibility = View.VISIBLE
                adView.mediaView!!.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                adView.mediaView!!.setMediaContent(nativeAd.mediaContent!!)
                // Update ad tag position when media view exists
                // Update ad tag layout params for media view
                val starAdTagLayoutParams = adTagTextView.layoutParams
                // Only ConstraintLayout params are edited; under any other parent the tag keeps
                // its XML position. With media, the tag is pinned to the media box's top-end
                // corner with the same margin on all sides, and -1 (UNSET) clears its start-to-end
                // link.
                if (starAdTagLayoutParams is ConstraintLayout.LayoutParams) {
                    starAdTagLayoutParams.topToTop = R.id.ads_media_view_layout
                    starAdTagLayoutParams.endToEnd = R.id.ads_media_view_layout
                    starAdTagLayoutParams.startToEnd = -1
                    val margin = adTagTextView.getResources().getDimensionPixelOffset(R.dimen.promotion_native_ads_tag_margin)
                    starAdTagLayoutParams.setMargins(
                        margin,
                        margin,
                        margin,
                        margin
                    )
                    adTagTextView.layoutParams = starAdTagLayoutParams
                }

                val adHeadlineViewLayoutParams: ViewGroup.LayoutParams? = headlineView?.layoutParams
                if (adHeadlineViewLayoutParams is ConstraintLayout.LayoutParams) {
                    // The headline then starts after the media box.
                    adHeadlineViewLayoutParams.startToEnd = R.id.ads_media_view_layout
                    headlineView?.layoutParams = adHeadlineViewLayoutParams
                }
            } else {
                // GONE, unlike the base renderer's INVISIBLE, so the row collapses when the ad has
                // no media.
                mediaViewParent?.visibility = View.GONE
                // Reset ad tag position when no media view
                // Reset ad tag layout params when no media view
                val adTagViewLayoutParams = adTagTextView.layoutParams
                if (adTagViewLayoutParams is ConstraintLayout.LayoutParams) {
                    // Without media, the tag lines up with the headline's top, sits after the
                    // collapsed media box with no margins, and loses its end link.
                    adTagViewLayoutParams.topToTop = R.id.ads_headline_text_view
                    adTagViewLayoutParams.startToEnd = R.id.ads_media_view_layout
                    adTagViewLayoutParams.endToEnd = -1
                    adTagViewLayoutParams.setMargins(0, 0, 0, 0)
                    adTagTextView.layoutParams = adTagViewLayoutParams
                }

                val headlineViewLayoutParams: ViewGroup.LayoutParams? = headlineView?.layoutParams
                if (headlineViewLayoutParams is ConstraintLayout.LayoutParams) {
                    // The headline then follows the tag instead of the media box, which puts the
                    // tag first in the row.
                    headlineViewLayoutParams.startToEnd = R.id.ads_text_view
                    headlineView?.layoutParams = headlineViewLayoutParams
                }
            }
        }

        adView.bodyView?.run {
            if (nativeAd.body != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.body
            } else {
                visibility = View.GONE
            }
        }

        adView.callToActionView?.run {
            if (nativeAd.callToAction != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.callToAction
            } else {
                // INVISIBLE keeps the button's space in the layout.
                visibility = View.INVISIBLE
            }
        }

        adView.iconView?.run {
            val variant = nativeAd.icon
            val icon = variant?.drawable

            if (variant != null && icon != null) {
                visibility = View.VISIBLE
                (this as ImageView).setImageDrawable(icon)
            } else {
                visibility = View.GONE
            }
        }

        adView.starRatingView?.run {
            if (nativeAd.starRating != null) {
                visibility = View.VISIBLE
                (this as RatingBar).rating = nativeAd.starRating!!.toFloat()
            } else {
                visibility = View.GONE
            }
        }

        adView.advertiserView?.run {
            if (nativeAd.advertiser != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.advertiser
            } else {
                visibility = View.INVISIBLE
            }
        }
        adView.setNativeAd(nativeAd)
    }

    /**
     * Every aspect ratio maps to the same small layout, so the value computed in renderNativeAd
     * does not change the result here.
     */
    override fun getLayoutForRating(starRating: Float): Int = R.layout.promotion_ads_layout_native_content_small_type

    /**
     * The three unit ids differ only in the source-type number passed to getAdsKey.
     */
    override fun getCommonAdUnitId(context: Context, source: Int): String = getAdsKey(context, source, 6319)

    override fun getHighAdUnitId(context: Context, source: Int): String = getAdsKey(context, source, 6320)

    override fun getLowAdUnitId(context: Context, source: Int): String = getAdsKey(context, source, 6318)

    override fun getTag(): String = tagName
}
