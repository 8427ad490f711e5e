package app.gallery.lib.ui.photos.library.adapter;

/**
 * Plays a video page once its delay has passed.
 */
public class DelayedPlayRunnable implements Runnable {
    private final VideoSlideAdapter.SlideHolder holder;

    public DelayedPlayRunnable(VideoSlideAdapter.SlideHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.play();
    }
}
