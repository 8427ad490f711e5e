/*
 * Shows a supplied view inside an alert dialog, then starts an ad through the shared AdsHelper.
 * The dialog and the save callback go to an AdShowHandler, which receives the ad outcome.
 */
package app.ads2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.fenvaro.promotion.ads.helper.AdsHelper;


import app.ui.DialogBuilder.DialogViewListener;

public final class ShowAdsDialogListener implements DialogViewListener {
    public final Activity activity;
    public final Application application;
    public final Function1<Boolean, Unit> allowSaveCallback;

    public ShowAdsDialogListener(Activity activity, Application application, Function1<Boolean, Unit> allowSaveCallback) {
        this.activity = activity;
        this.application = application;
        this.allowSaveCallback = allowSaveCallback;
    }

    @Override
    public final void onViewReady(View view) {
        Activity activity = this.activity;
        Application application = this.application;
        Function1<Boolean, Unit> allowSaveCallback = this.allowSaveCallback;
        AlertDialog dialog = new AlertDialog
                .Builder(activity)
                .setView(view)
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the supplied view's own drawing appears,
            // without the dialog's default background.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        AdsHelper adsHelper = AdsHelper.Companion.getInstance(application);
        AdShowHandler adShowHandler = new AdShowHandler(application, activity, dialog, allowSaveCallback);
        // With no ad sources nothing further runs here: the dialog stays shown and this code
        // neither calls the callback nor starts the handler.
        if (!adsHelper.adSources.isEmpty()) {
            adsHelper.showAd(activity, adsHelper.adSources.listIterator(), 400, adShowHandler);
        }
    }
}
