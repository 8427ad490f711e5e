/*
 * Plain dialog whose only setup is applying the editor dialog theme style at construction.
 */
package editor.ui;

import android.app.Dialog;
import android.content.Context;

import collage.photocollage.editor.collagemaker.R;

public class EditorDialog extends Dialog {
    public EditorDialog(Context context) {
        super(context, R.style.EditorDialogTheme);
    }
}
