package app.detail;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.callbacks.MediaSelectionListener;
import app.image.AnimatedDrawable;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView$CompletionCallback;
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;
import com.google.firebase.installations.local.PersistedInstallation;

import lf.e_2;
import app.registry.c_2;
import wf.b_2;

/**
 * Target type depends on action: 0 DetailItemFragment, 1 RecyclerView, 2 completion callback, 3
 * GalleryVideoView, 4 any View, otherwise the Firebase installations object.
 */
public final class ViewRefreshRunnable
        implements Runnable {
    public final int action;
    public final Object target;

    public ViewRefreshRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                DetailItemFragment fragment = (DetailItemFragment) this.target;
                if (!fragment.isAnimatedImage) {
                    View scaleImageView = fragment.scaleImageView;
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    scaleImageView.setVisibility(0);
                } else {
                    View scaleImageView2 = fragment.scaleImageView;
                    scaleImageView2.setVisibility(8);
                    ImageView imageView = fragment.imageView;
                    imageView.setVisibility(0);
                    ImageView imageView2 = fragment.imageView;
                    Drawable drawable = imageView2.getDrawable();
                    // Only an AnimatedDrawable is started, relaid out and reported with its
                    // intrinsic size; other drawables are just shown.
                    if (drawable instanceof AnimatedDrawable) {
                        AnimatedDrawable animatedDrawable = (AnimatedDrawable) drawable;
                        animatedDrawable.start();
                        View imageView3 = fragment.imageView;
                        imageView3.requestLayout();
                        MediaSelectionListener mediaSelectionListener = fragment.callback;
                        if (mediaSelectionListener != null) {
                            mediaSelectionListener.onRangeSelected(animatedDrawable.getIntrinsicWidth(), animatedDrawable.getIntrinsicHeight());
                        }
                    }
                }
                return;
            }
            case 1: {
                RecyclerView it = (RecyclerView) this.target;
                it.s0();
                return;
            }
            case 2: {
                CompatVideoView compatVideoView = ((CompatVideoView$CompletionCallback) this.target).this$0;
                // The completion listener is not null-checked, so it must be set before this runs.
                compatVideoView.onCompletionListener.onCompletion(compatVideoView.mediaPlayer);
                return;
            }
            case 3: {
                GalleryVideoView videoView = (GalleryVideoView) this.target;
                videoView.requestLayout();
                return;
            }
            case 4: {
                ((View) this.target).requestLayout();
                return;
            }
            default: {
                com.google.firebase.installations.a_2 installations = (com.google.firebase.installations.a_2) this.target;
                com.google.firebase.installations.local.a_2 entry;
                // The class-wide monitor and the c_2 lock are held across reading, rewriting and
                // saving the entry. The lock may be null. When obtained, it is released in finally
                // even if reading or saving throws.
                synchronized (com.google.firebase.installations.a_2.m) {
                    e_2 app = installations.a_5;
                    app.a();
                    c_2 lock = c_2.a(app.a);
                    try {
                        entry = installations.c.c();
                        PersistedInstallation.RegistrationStatus status = entry.c;
                        // Only entries not yet generated or marked for migration get an ID from
                        // d() and UNREGISTERED status. Other entries pass through unchanged.
                        if (status == PersistedInstallation.RegistrationStatus.NOT_GENERATED
                                || status == PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION) {
                            String fid = installations.d(entry);
                            PersistedInstallation persistedInstallation = installations.c;
                            com.google.firebase.installations.local.a_2.a_3 builder = new com.google.firebase.installations.local.a_2.a_3(entry);
                            builder.a = fid;
                            builder.b(PersistedInstallation.RegistrationStatus.UNREGISTERED);
                            entry = builder.a();
                            persistedInstallation.b(entry);
                        }
                    } finally {
                        if (lock != null) {
                            lock.b();
                        }
                    }
                }
                // Runs after both locks are released, using the entry as read or as just
                // persisted.
                installations.g(entry);
                installations.i.execute(new b_2(installations));
                return;
            }
        }
    }
}
