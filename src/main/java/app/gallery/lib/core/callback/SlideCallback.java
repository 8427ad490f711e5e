package app.gallery.lib.core.callback;

/**
 * What the slide show's pager and its pages ask of the screen that shows them.
 */
public interface SlideCallback {
    /** After a turn: a video page stops the show until the video has played. */
    void pauseVideoIfShown();

    /** A video has played to its end: the show goes on. */
    void unlockPagerDelayed();

    /** The show has ended: the screen closes and hands back the shown item. */
    void returnSelectedItem();
}
