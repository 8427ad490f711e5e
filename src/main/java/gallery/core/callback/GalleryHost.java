package gallery.core.callback;

/**
 * A gallery screen that hands its back press to the listeners that its fragments add.
 */
public interface GalleryHost {
    void addCallback(BackPressListener listener);

    void removeCallback(BackPressListener listener);
}
