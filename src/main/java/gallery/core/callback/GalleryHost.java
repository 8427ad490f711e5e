package gallery.core.callback;

/**
 * A gallery screen that hands its back presses to the fragments registered with it.
 */
public interface GalleryHost {
    void addCallback(BackPressListener listener);

    void removeCallback(BackPressListener listener);
}
