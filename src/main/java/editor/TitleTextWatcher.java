/*
 * Watches the edit field and updates a counter showing the current length over the active text
 * target's maximum. When the poster text being edited has content type 3, it first strips
 * everything except ASCII letters and digits and writes the result back.
 */
package editor;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TitleTextWatcher implements TextWatcher {

    public final PhotoEditorActivity activity;

    public TitleTextWatcher(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.firstTextView != null && s != null) {
            if (activity.editingPosterText != null) {
                if (activity.editingPosterText.contentType == 3) {
                    String strText = activity.editText.getText().toString();
                    Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
                    Matcher matcher = pattern.matcher(strText);
                    // For example, "Ab-12 c" becomes "Ab12c".
                    strText = matcher.replaceAll("").trim();
                    // Writing back only when the text differs stops setText, which calls this
                    // watcher again, from looping. The cursor then moves to the end.
                    if (!activity.editText.getText().toString().equals(strText)) {
                        activity.editText.setText(strText);
                        activity.editText.setSelection(strText.length());
                    }
                }
            }
            // With neither filterTask nor coverLayer present, the counter reads as length over 0,
            // for example "5/0".
            int maxLength = 0;
            if (activity.filterTask != null) {
                maxLength = activity.filterTask.maxLength;
            } else if (activity.coverLayer != null) {
                maxLength = activity.coverLayer.maxLength;
            }
            activity.firstTextView.setText(s.length() + "/" + maxLength);
        }
    }
}
