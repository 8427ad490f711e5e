/*
 * Handles clicks for three kinds of target, chosen by type. With 0, it asks the CompareFragment's
 * ImagePickCallback for permission with a SaveResultCallback bound to that fragment. With 1, it
 * calls onBackPressed on a HomeShopActivity. With any other value, it clears a SearchView's text
 * and refocuses it with the keyboard.
 */
package com.fenvaro.media.cv.ai.set.ui;

import android.view.View;

import com.fenvaro.photos.collage.view.HomeShopActivity;
import com.google.android.material.search.SearchView;

import app.dialog.ImagePickCallback;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * Must match the class of target, since each branch casts target without a check; a mismatch
     * throws ClassCastException on click.
     */
    public final int type;
    public final Object target;

    public ViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                CompareFragment compareFragment = (CompareFragment) this.target;
                ImagePickCallback imagePickCallback = compareFragment.resultImageSavedListener;
                // With no callback set on the fragment, the click does nothing.
                if (imagePickCallback == null) {
                    return;
                }
                imagePickCallback.requestPermission(new CompareFragment.SaveResultCallback(compareFragment));
                return;
            case 1:
                HomeShopActivity homeShopActivity = (HomeShopActivity) this.target;
                homeShopActivity.onBackPressed();
                return;
            default:
                SearchView searchView = (SearchView) this.target;
                searchView.getEditText().setText("");
                searchView.requestFocusAndShowKeyboard();
                return;
        }
    }
}
