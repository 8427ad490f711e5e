/*
 * Confirmation dialog with Cancel and OK buttons: Cancel only dismisses, while OK dismisses and
 * calls the listener's onMergeOk, which by default forwards to onMergeAll. The layout is inflated
 * and the buttons wired in onCreate, and onStart sizes the window each time the dialog is shown.
 */
package editor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

public final class LayerMergeDialog extends Dialog implements View.OnClickListener {
    public View contentView;
    public AppCompatTextView cancelView;
    public AppCompatTextView okView;
    public LayoutInflater inflater;
    public MergeCallback listener;

    /**
     * onMergeGroup is left to implementers; this dialog's own clicks reach only onMergeOk.
     */
    public interface MergeCallback {
        void onMergeGroup(boolean group);

        void onMergeAll();

        /** OK merges all the layers. */
        default void onMergeOk() {
            onMergeAll();
        }
    }

    public LayerMergeDialog(Activity activity) {
        super(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_dialog_layer_merge_cancel) {
            dismiss();
        } else if (v.getId() == R.id.editor_dialog_layer_merge_ok) {
            // With no listener set, OK does nothing and the dialog stays open.
            if (listener != null) {
                dismiss();
                listener.onMergeOk();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; setContentView then attaches it to the dialog window.
        contentView = inflater.inflate(R.layout.editor_dialog_layer_merge, null);
        setContentView(contentView);
        cancelView = contentView.findViewById(R.id.editor_dialog_layer_merge_cancel);
        okView = contentView.findViewById(R.id.editor_dialog_layer_merge_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 95 percent of the display, e.g. 1080 pixels gives 1026; height wraps the
        // content and the area behind is dimmed by half.
        lp.width = (int) (displayMetrics.widthPixels * 0.95f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
    }
}
