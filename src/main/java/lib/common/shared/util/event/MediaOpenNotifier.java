package lib.common.shared.util.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the screens that listen that the user opened a picture or video from the camera. */
public class MediaOpenNotifier {
    private static final MediaOpenNotifier INSTANCE = new MediaOpenNotifier();

    public interface OnMediaOpenedListener {
        void onMediaOpened();
    }

    public final List<OnMediaOpenedListener> listeners = new CopyOnWriteArrayList<>();

    public static MediaOpenNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyMediaOpened() {
        for (OnMediaOpenedListener listener : listeners) {
            listener.onMediaOpened();
        }
    }
}
