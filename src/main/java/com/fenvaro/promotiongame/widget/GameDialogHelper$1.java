/*
 * Binds the views of a dialog that hosts a WebView passed in from outside. It moves that WebView
 * into the dialog's container, loads a page into it, and wires the exit and keep-playing buttons
 * to one click listener. The WebView and callback come in through the constructor and are held
 * until the CommonDialog base invokes bindView with the inflated dialog view.
 */
package com.fenvaro.promotiongame.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import app.modules.promotion.dialog.GameDialogClickListener;

import collage.photocollage.editor.collagemaker.R;

import lib.common.android.base.game.callback.GameDialogCallback;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

public final class GameDialogHelper$1 extends CommonDialog.DialogViewBinder {
    public final GameDialogCallback callback;
    public final WebView webView;

    public GameDialogHelper$1(WebView webView, GameDialogCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override // net.fenvaro.android.xmlparser.widget.dialog.CommonDialog.DialogViewBinder
    public void bindView(CommonDialog commonDialog, View view) {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_web_view);
        Button button = (AppCompatButton) view.findViewById(R.id.btn_exit);
        Button button2 = (AppCompatButton) view.findViewById(R.id.btn_keep_playing);
        // A WebView can only have one parent, so detach it first.
        if (this.webView.getParent() != null) {
            ((ViewGroup) this.webView.getParent()).removeAllViews();
        }
        // Clears anything an earlier bind left in the container, so the WebView ends up as its
        // only child.
        frameLayout.removeAllViews();
        // The page fills the container.
        frameLayout.addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The page address depends only on whether the application reports a debug build. The load
        // starts only after the WebView is attached to the container.
        this.webView.loadUrl(((AbstractApplication) AbstractApplication.getApplication()).isDebug() ? "http://dev.webgames.example/h5dev/mini.html" : "http://webgames.example/h5game/mini/v1/index.html");
        // One listener instance handles both buttons. It receives the container, the dialog and
        // the callback.
        GameDialogClickListener listener = new GameDialogClickListener(frameLayout, commonDialog, this.callback);
        button.setOnClickListener(listener);
        button2.setOnClickListener(listener);
    }
}
