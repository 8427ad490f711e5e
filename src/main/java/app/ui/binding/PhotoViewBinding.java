/*
 * Holds direct references to the views of a photo viewer screen so callers can reach them without
 * lookups: the root layout, a frame layout, three image buttons, a plain image view, a subsampling
 * zoomable image view and a title text.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView;

public final class PhotoViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout bannerAdLayout;
    public final AppCompatImageButton leftButton;
    public final AppCompatImageButton rightButton;
    public final AppCompatImageButton moreButton;
    public final AppCompatImageView imageView;
    public final SubsamplingScaleImageView scaleImageView;
    public final AppCompatTextView titleText;

    /**
     * Several parameters share a type, so arguments passed in the wrong order still compile and
     * bind the wrong views.
     */
    public PhotoViewBinding(ConstraintLayout rootView, FrameLayout scaleLayout, AppCompatImageButton leftButton,
                            AppCompatImageButton rightButton, AppCompatImageButton moreButton,
                            AppCompatImageView imageView, SubsamplingScaleImageView scaleImageView,
                            AppCompatTextView titleText) {
        this.root = rootView;
        // The scaleLayout parameter is stored in the field named bannerAdLayout.
        this.bannerAdLayout = scaleLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.moreButton = moreButton;
        this.imageView = imageView;
        this.scaleImageView = scaleImageView;
        this.titleText = titleText;
    }
}
