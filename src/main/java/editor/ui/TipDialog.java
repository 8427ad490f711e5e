/*
 * A confirmation dialog that shows either a plain title row or an "open other app" row with an
 * icon, plus the message, an optional ad label and cancel and confirm buttons. All content and
 * colors are fixed by the constructor and applied in onCreate. Button taps only reach the
 * TipListener.
 */
package editor.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

/**
 * Dialog that shows a tip with cancel and confirm buttons.
 */
public final class TipDialog extends EditorDialog implements View.OnClickListener {
    public Context context;
    public LayoutInflater inflater;
    public View rootView;
    public LinearLayout tipLayout;
    public TextView titleText, contentText, intentTitleText;
    public AppCompatTextView cancelButton, adText;
    public AppCompatTextView okButton;
    public AppCompatImageView iconView, intentIconView;
    public TipListener listener;
    public int backgroundColor;
    public String title, content, intentTitle;
    /**
     * An iconResId of -1 means no custom icon, and onCreate then shows the default app icon.
     */
    public int textColor, iconResId;
    public boolean showIcon, showIntent, hideAd;
    public LinearLayout titleLayout, intentTitleLayout;


    public TipDialog(Context context, int backgroundColor, int textColor, String title, String content,
                     boolean showIcon, boolean showIntent, String intentTitle, int iconResId, boolean hideAd) {
        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.title = title;
        this.content = content;
        this.textColor = textColor;
        this.showIcon = showIcon;
        this.showIntent = showIntent;
        this.intentTitle = intentTitle;
        this.iconResId = iconResId;
        this.hideAd = hideAd;
        // Taps outside the dialog do not close it, so the user must pick a button or go back.
        setCanceledOnTouchOutside(false);
        inflater = LayoutInflater.from(context);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.editor_dialog_tip, null);
        setContentView(rootView);
        titleText = (TextView) rootView.findViewById(R.id.tv_tip_title);
        cancelButton = (AppCompatTextView) rootView.findViewById(R.id.btn_tip_cancel);
        okButton = (AppCompatTextView) rootView.findViewById(R.id.btn_tip_ok);
        contentText = (TextView) rootView.findViewById(R.id.tv_tip_content);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.ll_tip);
        iconView = (AppCompatImageView) rootView.findViewById(R.id.iv_tip_icon);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_tip_title);
        intentTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_tip_intent_title);
        intentIconView = (AppCompatImageView) rootView.findViewById(R.id.iv_tip_intent_icon);
        intentTitleText = (TextView) rootView.findViewById(R.id.tv_tip_intent_title);
        adText = (AppCompatTextView) rootView.findViewById(R.id.tv_tip_ad);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The cancel label comes from the platform string rather than the layout.
        cancelButton.setText(android.R.string.cancel);
        if (showIcon) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (hideAd) {
            // INVISIBLE keeps the ad label's space in the layout, so the dialog height does not
            // change when it is hidden.
            adText.setVisibility(View.INVISIBLE);
        } else {
            adText.setVisibility(View.VISIBLE);
        }
        // showIntent swaps the plain title row for the intent row. An empty intentTitle falls back
        // to the app-name string.
        if (showIntent) {
            titleLayout.setVisibility(View.GONE);
            intentTitleLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(intentTitle)) {
                intentTitleText.setText("" + context.getResources().getString(R.string.editor_go_other_app_name));
            } else {
                intentTitleText.setText("" + intentTitle);
            }
            if (iconResId != -1) {
                intentIconView.setImageResource(iconResId);
            } else {
                intentIconView.setImageResource(R.mipmap.ic_collage_icon);
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            intentTitleLayout.setVisibility(View.GONE);
        }
        contentText.setText("" + content);
        // A null title becomes the text "null" through concatenation, but the empty check below
        // replaces it with the tooltip string.
        titleText.setText("" + title);
        if (TextUtils.isEmpty(title)) {
            titleText.setText(context.getResources().getString(R.string.fenvaro_tooltip));
        }
        // The background color goes only on the tip layout, and textColor only on the title and
        // content texts.
        tipLayout.setBackgroundColor(backgroundColor);
        titleText.setTextColor(textColor);
        contentText.setTextColor(textColor);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is 85% of the screen, e.g. 1080 px wide gives 918 px. The height is left as
        // set by the window.
        lp.width = (int) (d.widthPixels * 0.85f);
        window.setAttributes(lp);

    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tip_cancel) {
            // Neither button dismisses the dialog. Closing it is left to the listener, and taps do
            // nothing when no listener is set.
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.btn_tip_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface TipListener {
        void onCancel();

        void onConfirm();
    }


}
