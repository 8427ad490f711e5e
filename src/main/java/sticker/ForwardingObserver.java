/*
 * Either drives StickerDetailFragment's buttons from an observed TransitionLayer, or passes each
 * value on to a Kotlin Function1. The constructor's id picks between the two, and the target
 * object is cast to match it, so the target must be of the kind the id selects.
 */
package sticker;

import android.view.View;

import androidx.lifecycle.Observer;

import app.layout.model2.TransitionLayer;

import kotlin.jvm.functions.Function1;

/* Kind 0 updates the detail fragment's download controls; any other kind
 * forwards the value to a callback. */
public final class ForwardingObserver implements Observer {

    public final int kind;

    public final Object function;

    public ForwardingObserver(Object target, int id) {
        this.kind = id;
        this.function = target;
    }

    @Override
    public final void onChanged(Object t) {

        switch (this.kind) {
            case 0: {
                StickerDetailFragment fragment = (StickerDetailFragment) this.function;
                TransitionLayer item = (TransitionLayer) t;
                // A selected item sets state 4, hides the download button and shows the use
                // button.
                if (item != null) {
                    if (item.selected) {
                        fragment.downloadState = 4;
                        fragment.downloadButton.setVisibility(View.GONE);
                        fragment.useButton.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                // A null or unselected item resets the state to 0, shows the download button and
                // hides the progress view, except while the state is 2, which is left as it is.
                if (fragment.downloadState != 2) {
                    fragment.downloadState = 0;
                    fragment.downloadButton.setVisibility(View.VISIBLE);
                    fragment.downloadProgress.setVisibility(View.GONE);
                }

                return;
            }
            default: {
                Function1 function1 = (Function1) this.function;
                function1.invoke(t);
                return;
            }
        }
    }
}
