/*
 * Implements two unrelated callbacks over the same pair of untyped fields, so each method casts
 * owner and callback to the type it expects. onViewReady wraps a supplied view in a non-cancelable
 * AlertDialog and fills title, message and button text from the AlertDialogBuilder, but only where
 * both the value and the view exist. It then wires both buttons, clears the window background and
 * hands the dialog to the Function1 callback. onBitmapLoaded treats owner as a GiftSwitchView,
 * sets the loaded icon, runs its switch animation and moves to the next gift cyclically.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import app.image.BitmapLoader;
import app.ui.DialogBuilder;

import collage.photocollage.editor.collagemaker.R;

import editor.adapter.ActionClickListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class DialogButtonsBinder implements DialogBuilder.DialogViewListener, BitmapLoader.Callback {
    public DialogButtonsBinder(Object owner, Object callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onViewReady(View view) {
        AlertDialogBuilder builder = (AlertDialogBuilder) this.owner;
        Function1 callback = (Function1) this.callback;
        Intrinsics.checkNotNullParameter(builder, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(view, "view");
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context);
        dialogBuilder.setView(view);
        // With cancelable off, back presses and outside taps do not close the dialog, so only the
        // two buttons can.
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        // Every lookup is null-checked below, so a layout that lacks one of these ids still works
        // and that part is simply skipped.
        final TextView titleView = (AppCompatTextView) view.findViewById(R.id.title);
        final TextView messageView = (AppCompatTextView) view.findViewById(R.id.message);
        final AppCompatTextView negativeButton = (AppCompatTextView) view.findViewById(R.id.btn_negative);
        final AppCompatTextView positiveButton = (AppCompatTextView) view.findViewById(R.id.btn_positive);
        // iconVisibility holds a View visibility constant (VISIBLE, INVISIBLE or GONE) and is
        // applied to the negative button; null leaves the layout's own setting.
        final Integer negativeVisibility = builder.iconVisibility;
        if (negativeVisibility != null && negativeButton != null) {
            int visibility = negativeVisibility.intValue();
            negativeButton.setVisibility(visibility);
        }
        final CharSequence title = builder.title;
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
        final CharSequence message = builder.message;
        if (message != null && messageView != null) {
            messageView.setText(message);
        }
        // The builder's negativeText field supplies the text of btn_positive.
        final CharSequence positiveText = builder.negativeText;
        if (positiveText != null && positiveButton != null) {
            positiveButton.setText(positiveText);
        }
        if (negativeButton != null) {
            // The negative button either forwards to the builder's positiveListener with -2 or
            // dismisses the dialog.
            negativeButton.setOnClickListener(new NegativeButtonListener(builder, dialog));
        }
        if (positiveButton != null) {
            // The positive button gets an ActionClickListener built from the builder, the dialog
            // and the value 1.
            positiveButton.setOnClickListener(new ActionClickListener(builder, dialog, 1));
        }
        final Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent window background, only the inflated view's own background is
            // drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The dialog is created but not shown here; showing it is left to the callback.
        callback.invoke(dialog);
    }
    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        GiftSwitchView giftView = (GiftSwitchView) this.owner;
        // A null bitmap keeps the previous icon and badge, but the animation and index advance
        // still run.
        if (bitmap != null) {
            giftView.giftIconView.setImageBitmap(bitmap);
            giftView.badgeView.setImageResource(R.drawable.ic_ad);
        }
        giftView.startAnimation(giftView.switchAnimation);
        // The index wraps: with three gifts it goes 0, 1, 2, 0. With an empty list, size() - 1 is
        // -1, so the index is reset to 0.
        if (giftView.currentIndex < giftView.giftList.size() - 1) {
            giftView.currentIndex++;
        } else {
            giftView.currentIndex = 0;
        }
        giftView.getClass();
    }
    public final Object owner;
    public final Object callback;
}
