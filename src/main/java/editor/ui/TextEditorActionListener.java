/*
 * Hides BrushFragment's soft keyboard when the IME reports Done, or IME_NULL as sent for the Enter
 * key. Returns true for every action, so the event is always consumed.
 */
package editor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class TextEditorActionListener implements TextView.OnEditorActionListener {
    public final BrushFragment owner;

    public TextEditorActionListener(BrushFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            owner.hideSoftKeyboard();
        }
        return true;
    }
}
