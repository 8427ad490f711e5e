package media.gallery.library.base.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The pick flight: the select screen flies a copy of a thumbnail over the window into the picked
 * strip. Message 101 takes the landed copies off the window; a new flight cancels a pending one.
 */
public class PickAnimationHelper {
    /** Told when a copy has landed. */
    public interface Callback {
        void onAnimationEnd();
    }

    public final ViewGroup container;
    public final Context context;
    public final long duration = 500;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 101) {
            removeCopies();
        }
        return true;
    });

    public PickAnimationHelper(ViewGroup container) {
        this.container = container;
        this.context = container.getContext();
    }

    private void removeCopies() {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof ImageView) {
                container.removeViewAt(i);
            }
        }
    }
}
