package app.detail;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.callbacks.MediaSelectionListener;

import com.bumptech.glide.load.resource.gif.GifDrawable;
// [no CompatVideoView] import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;
// [no CompatVideoView] import com.fenvaro.photos.gallery.simple.widget.CompatVideoView$CompletionCallback;
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;
// [no Firebase installations] import com.google.firebase.installations.local.PersistedInstallation;

// [no Firebase installations] import lf.e_2;
// [no Firebase installations] import app.registry.c_2;
// [no Firebase installations] import wf.b_2;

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
                if (!fragment.getImageHidden()) {
                    View scaleImageView = fragment.scaleImageView;
                    scaleImageView.setVisibility(View.VISIBLE);
                } else {
                    View scaleImageView2 = fragment.scaleImageView;
                    scaleImageView2.setVisibility(View.GONE);
                    ImageView imageView = fragment.imageView;
                    imageView.setVisibility(View.VISIBLE);
                    ImageView imageView2 = fragment.imageView;
                    Drawable drawable = imageView2.getDrawable();
                    // Only an AnimatedDrawable is started, relaid out and reported with its
                    // intrinsic size; other drawables are just shown.
                    if (drawable instanceof GifDrawable) {
                        GifDrawable animatedDrawable = (GifDrawable) drawable;
                        animatedDrawable.start();
                        View imageView3 = fragment.imageView;
                        imageView3.requestLayout();
                        MediaSelectionListener mediaSelectionListener = fragment.getCallback();
                        if (mediaSelectionListener != null) {
                            mediaSelectionListener.onRangeSelected(animatedDrawable.getIntrinsicWidth(), animatedDrawable.getIntrinsicHeight());
                        }
                    }
                }
                return;
            }
            case 1: {
                RecyclerView it = (RecyclerView) this.target;
                it.invalidateItemDecorations();
                return;
            }
            case 2: {
                // [no CompatVideoView] CompatVideoView compatVideoView = ((CompatVideoView$CompletionCallback) this.target).this$0;
                // [no CompatVideoView] // The completion listener is not null-checked, so it must be set before this runs.
                // [no CompatVideoView] compatVideoView.onCompletionListener.onCompletion(compatVideoView.mediaPlayer);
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
                // [no Firebase installations] com.google.firebase.installations.a_2 installations = (com.google.firebase.installations.a_2) this.target;
                // [no Firebase installations] com.google.firebase.installations.local.a_2 entry;
                // [no Firebase installations] // The class-wide monitor and the c_2 lock are held across reading, rewriting and
                // [no Firebase installations] // saving the entry. The lock may be null. When obtained, it is released in finally
                // [no Firebase installations] // even if reading or saving throws.
                // [no Firebase installations] synchronized (com.google.firebase.installations.a_2.m) {
                    // [no Firebase installations] e_2 app = installations.a_5;
                    // [no Firebase installations] app.a();
                    // [no Firebase installations] c_2 lock = c_2.a(app.a);
                    // [no Firebase installations] try {
                        // [no Firebase installations] entry = installations.c.c();
                        // [no Firebase installations] PersistedInstallation.RegistrationStatus status = entry.c;
                        // [no Firebase installations] // Only entries not yet generated or marked for migration get an ID from
                        // [no Firebase installations] // d() and UNREGISTERED status. Other entries pass through unchanged.
                        // [no Firebase installations] if (status == PersistedInstallation.RegistrationStatus.NOT_GENERATED
                                // [no Firebase installations] || status == PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION) {
                            // [no Firebase installations] String fid = installations.d(entry);
                            // [no Firebase installations] PersistedInstallation persistedInstallation = installations.c;
                            // [no Firebase installations] com.google.firebase.installations.local.a_2.a_3 builder = new com.google.firebase.installations.local.a_2.a_3(entry);
                            // [no Firebase installations] builder.a = fid;
                            // [no Firebase installations] builder.b(PersistedInstallation.RegistrationStatus.UNREGISTERED);
                            // [no Firebase installations] entry = builder.a();
                            // [no Firebase installations] persistedInstallation.b(entry);
                        // [no Firebase installations] }
                    // [no Firebase installations] } finally {
                        // [no Firebase installations] if (lock != null) {
                            // [no Firebase installations] lock.b();
                        // [no Firebase installations] }
                    // [no Firebase installations] }
                // [no Firebase installations] }
                // [no Firebase installations] // Runs after both locks are released, using the entry as read or as just
                // [no Firebase installations] // persisted.
                // [no Firebase installations] installations.g(entry);
                // [no Firebase installations] installations.i.execute(new b_2(installations));
                return;
            }
        }
    }
}

