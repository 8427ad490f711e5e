/*
 * Keeps BrushFragment's brushText in step with a text field. After each edit it stores the new
 * text and sends it, with the brush color, type and size, to the fragment's brushListener. That
 * listener must be an EditorCallbackImpl or the cast throws.
 */
package editor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import collage.photocollage.editor.collagemaker.R;

public final class BrushTextWatcher implements TextWatcher {
    public final BrushFragment owner;

    public BrushTextWatcher(BrushFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.brushText = s.toString();
        // Empty text is never sent; the default string resource takes its place.
        if (TextUtils.isEmpty(owner.brushText)) {
            owner.brushText = owner.getContext().getString(R.string.editor_brush_default_text);
        }
        ((PhotoEditorActivity.EditorCallbackImpl) owner.brushListener).applyText(owner.brushColor, owner.brushType, owner.textSize, owner.brushText);
    }
}
