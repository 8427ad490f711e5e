/*
 * A bottom sheet that asks the user to confirm discarding the current edit. The discard button
 * passes the choice to a DiscardListener. The cancel button and a tap on the outer layout close
 * the sheet. Colors come from the editor's TypeStyle, which is chosen when the dialog is built.
 */
package editor.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController.TypeStyle;

/**
 * This class is the dialog for discarding the current operation.
 */
public final class CancelOperateDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so onCreate can reach resources after construction; it holds the activity passed in.
     */
    public Context context;
    public LayoutInflater inflater;
    public View rootView;
    public DiscardListener listener;
    public TypeStyle style;
    /**
     * Defaults used for any style that is neither WHITE nor DEFAULT; onCreate still applies them
     * for such styles.
     */
    public int cancelTextColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public AppCompatTextView cancelButton;
    public AppCompatTextView discardButton;
    public LinearLayout cancelLayout;


    public CancelOperateDialog(FragmentActivity context, TypeStyle style) {
        super(context);
        this.context = context;
        this.style = style;
        inflater = LayoutInflater.from(context);
        // Only WHITE loads theme colors. Every other style keeps the black text on white set by
        // the field initializers.
        if (this.style == TypeStyle.WHITE) {
            cancelTextColor = context.getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = context.getResources().getColor(R.color.editor_white);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the window settings below control the size rather than
        // the layout's own root params.
        rootView = inflater.inflate(R.layout.editor_dialog_cancel_operate, null);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // Full width, no decor padding and bottom gravity make the content span the screen edge to
        // edge, anchored at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // A transparent window background lets the inflated layout's own backgrounds show without
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        discardButton = (AppCompatTextView) rootView.findViewById(R.id.editor_cancel_discard);
        discardButton.setOnClickListener(this);
        cancelButton = (AppCompatTextView) rootView.findViewById(R.id.editor_cancel);
        cancelButton.setOnClickListener(this);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel_operate);
        cancelLayout.setOnClickListener(this);
        // DEFAULT keeps the colors from the layout XML. Any other style overrides both the
        // backgrounds and the cancel text color.
        if (style != TypeStyle.DEFAULT) {
            cancelLayout.setBackgroundColor(backgroundColor);
            discardButton.setBackgroundColor(backgroundColor);
            cancelButton.setTextColor(cancelTextColor);
            cancelButton.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_cancel_discard) {
            // The dialog does not dismiss itself on discard. Closing it is left to the listener,
            // and with no listener set the tap does nothing.
            if (listener != null) {
                listener.onDiscard();
            }
        } else if (id == R.id.editor_cancel) {
            dismiss();
        } else if (id == R.id.ll_cancel_operate) {
            dismiss();
        }

    }

    public interface DiscardListener {
        void onDiscard();
    }

}
