package gallery.core.callback;

/**
 * A part of a gallery screen that takes the back press before its host: true when it handled it.
 */
public interface BackPressListener {
    boolean handleBackPress();
}
