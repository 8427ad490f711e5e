/*
 * Touch listener that reads the action but returns false, leaving each event unconsumed.
 */
package editor.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchIgnoreListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        event.getAction();
        return false;
    }
}
