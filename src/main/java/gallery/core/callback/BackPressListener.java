package gallery.core.callback;

/**
 * A fragment that has a say in the back press of the gallery screen that hosts it; the host
 * (GalleryHost) asks each registered listener.
 */
public interface BackPressListener {
    boolean handleBackPress();
}
