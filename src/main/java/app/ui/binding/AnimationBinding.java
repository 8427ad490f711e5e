/*
 * Holds direct references to the views of an animation screen: a PAG animation view, an icon, a
 * content container, an overlay and a progress bar. The constructor accepts the root layout but
 * does not keep it, so a caller that needs the root must hold it separately.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.libpag.PAGView;

public final class AnimationBinding {
    public final PAGView animationView;
    public final AppCompatImageView iconView;
    public final FrameLayout contentContainer;
    public final FrameLayout overlay;
    public final ProgressBar progressBar;

    public AnimationBinding(ConstraintLayout rootView, PAGView animationView, AppCompatImageView iconView,
                            FrameLayout contentContainer, FrameLayout overlay, ProgressBar progressBar) {
        this.animationView = animationView;
        this.iconView = iconView;
        this.contentContainer = contentContainer;
        this.overlay = overlay;
        this.progressBar = progressBar;
    }


}
