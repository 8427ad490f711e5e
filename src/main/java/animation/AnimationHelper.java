package animation;

import android.app.Activity;

public final class AnimationHelper {
    public static final class AnimationRunner {
        /**
         * Ends the activity after its shared-element return transition.
         */
        public static void run(Activity activity) {
            activity.finishAfterTransition();
        }
    }
}
