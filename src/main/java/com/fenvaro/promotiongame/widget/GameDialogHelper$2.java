/*
 * Binds a confirmation dialog's OK and cancel buttons to a single listener built around the
 * dialog.
 */
package com.fenvaro.promotiongame.widget;

import android.view.View;

import app.modules.promotion.dialog.ConfirmDialogClickListener;

import collage.photocollage.editor.collagemaker.R;

import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

public final class GameDialogHelper$2 extends CommonDialog.DialogViewBinder {
    public GameDialogHelper$2() {
    }

    @Override // net.fenvaro.android.xmlparser.widget.dialog.CommonDialog.DialogViewBinder
    public void bindView(CommonDialog commonDialog, View view) {
        // The first argument is null, so the listener gets only the dialog to act on.
        ConfirmDialogClickListener listener = new ConfirmDialogClickListener(null, commonDialog);
        view.findViewById(R.id.btn_ok).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }
}
