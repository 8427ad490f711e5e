/*
 * Shows a full-screen exit dialog that is pinned to the top of the screen and has a transparent
 * background. It has two tap targets: discard and close. Discard hands the exit to the editor's
 * exit listener. That listener either lets an interstitial ad take over with a callback, or sets
 * an OK result and finishes the editor activity. Close only dismisses the dialog. The discard
 * label comes from message, which must be set before the dialog is first shown.
 */
package editor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.HomeExitCallback;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.promotion.ads.helper.AdsHelper;

public final class ExitDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public LayoutInflater inflater;
    public View rootView;

    /**
     * Starts empty. A non-empty value replaces the discard label only when onCreate runs, so
     * setting it after the dialog has been shown changes nothing on screen.
     */
    public String message;

    public AppCompatTextView discardText;

    /**
     * Must be a PhotoEditorActivity.EditorExitListener at runtime, because onClick casts it to
     * that type. When it is null, a discard tap does nothing at all.
     */
    public ExitListener listener;

    public interface ExitListener {
    }

    public ExitDialog(Context context) {
        super(context);
        this.context = context;
        message = "";
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_discard) {
            if (listener != null) {
                PhotoEditorActivity.EditorExitListener exitListener = (PhotoEditorActivity.EditorExitListener) listener;
                // When this call returns true, the exit is left to HomeExitCallback. Only a false
                // return leads to the direct exit below.
                if (!AdsHelper.getInstance(exitListener.activity.getApplication()).showInterstitialAd(exitListener.activity, "", true, new HomeExitCallback(exitListener))) {
                    Intent intent = new Intent();
                    intent.putExtra("key_go_home", false);
                    intent.putExtra("key_go_home_type", "onBackPressed");
                    // -1 is Activity.RESULT_OK. The result and its two extras are set before the
                    // finish below, so the caller receives them.
                    exitListener.activity.setResult(-1, intent);
                    // Dismissing and finishing are skipped when the activity is already finishing
                    // or destroyed, so neither call acts on a window that is going away.
                    if (!exitListener.activity.isFinishing() && !exitListener.activity.isDestroyed()) {
                        exitListener.dialog.dismiss();
                        exitListener.activity.finish();
                    }
                }
            }
        } else if (id == R.id.ll_main_exit) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.editor_dialog_exit, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout discard = rootView.findViewById(R.id.ll_discard);
        LinearLayout layout = rootView.findViewById(R.id.ll_main_exit);
        discard.setOnClickListener(this);
        layout.setOnClickListener(this);
        discardText = rootView.findViewById(R.id.tv_discard);
        if (!TextUtils.isEmpty(message)) {
            discardText.setText(message);
        }

    }
}
