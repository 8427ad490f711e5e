/*
 * Handles the keyboard's Done action for the editor's text field. It hides the keyboard panel and
 * the soft keyboard, then passes the typed text on. Poster editors send it to the filter task and
 * splicing editors to the cover layer. The field is then emptied. Other actions and editor types
 * are ignored.
 */
package editor;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;

public final class EditorActionListener  implements TextView.OnEditorActionListener {

    public final PhotoEditorActivity activity;

    public EditorActionListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both branches differ only in where the text goes. For any other editor type, Done
        // changes nothing here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (activity.editorType == IController.TypeOfEditor.Poster) {
                activity.keyboardPanel.setAlpha(0F);
                activity.keyboardPanel.setVisibility(View.GONE);
                activity.inputMethodManager.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
                final Editable text = activity.editText.getText();
                if (activity.filterTask != null) {
                    activity.filterTask.setSelectedText(text.toString());
                }
                // The field is cleared only after its text has been read and handed on, so the
                // next entry starts empty.
                activity.editText.setText("");
            } else if (activity.editorType == IController.TypeOfEditor.Splicing) {
                activity.keyboardPanel.setAlpha(0F);
                activity.keyboardPanel.setVisibility(View.GONE);
                activity.inputMethodManager.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
                final Editable text = activity.editText.getText();
                if (activity.coverLayer != null) {
                    activity.coverLayer.updateText(text.toString());
                }
                activity.editText.setText("");
            }
        }
        // Returning false leaves the action unconsumed, so the TextView's own Done handling still
        // runs.
        return false;
    }


}
