/*
 * Runs one UI step, chosen by action, on a target whose type must match that action. Action 0
 * starts a detail page's video and hides its image. Action 1 resumes playback from the camera
 * detail screen. Any other action refreshes a media list's decorations.
 */
package app.detail;

import android.view.View;

import app.gallery.adapter.MediaListAdapter;
import app.gallery.callbacks.MediaSelectionListener;

import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

public final class PlaybackRunnable
        implements Runnable {
    public final int action;
    /**
     * run casts this to DetailItemFragment, CameraSimpleDetailFragment or MediaListAdapter by
     * action, and a mismatch throws ClassCastException.
     */
    public final Object target;

    public PlaybackRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                DetailItemFragment fragment = (DetailItemFragment) this.target;
                GalleryVideoView videoView = fragment.getVideoView();
                // Playback starts only when a video view exists, but the fragment is marked
                // video-visible either way.
                if (videoView != null) {
                    videoView.startPlayback();
                }
                fragment.setVideoVisible(true);
                View imageView = fragment.imageView;
                // Unlike the video view, the image view is not null-checked.
                imageView.setVisibility(View.GONE);
                MediaSelectionListener mediaSelectionListener = fragment.getCallback();
                if (mediaSelectionListener != null) {
                    mediaSelectionListener.onEnterSelection();
                }
                return;
            }
            case 1: {
                CameraSimpleDetailFragment cameraFragment = (CameraSimpleDetailFragment) this.target;
                DetailItemFragment page = cameraFragment.getCurrentPage();
                // The page may be absent. The button and flags are still updated, which marks
                // playback as running.
                if (page != null) {
                    page.playVideo();
                }
                View playBtn = cameraFragment.playButton;
                playBtn.setSelected(true);
                cameraFragment.isPaused = false;
                cameraFragment.isThumbScrolling = true;
                return;
            }
            default: {
                MediaListAdapter adapter = (MediaListAdapter) this.target;
                // A set flag consumes this run: it is cleared and nothing is posted, so only later
                // runs refresh.
                if (adapter.initialized) {
                    adapter.initialized = false;
                } else {
                    View recyclerView = adapter.recyclerView;
                    if (recyclerView != null) {
                        // Queued on the view, where ViewRefreshRunnable action 1 casts it to
                        // RecyclerView and invalidates its item decorations.
                        recyclerView.post(new ViewRefreshRunnable(recyclerView, 1));
                    }
                }
                return;
            }
        }
    }
}
