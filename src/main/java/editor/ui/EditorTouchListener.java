/*
 * Marks the editor's single image layer busy while a finger is down on the mosaic view, and clears
 * the flag on release or cancel. After each change it calls release on the layer. The layer is
 * reached through the fragment's listener, cast to PhotoEditorActivity.MosaicCallback, whose outer
 * activity holds singleEditor.
 */
package editor.ui;

import android.view.MotionEvent;
import android.view.View;

import app.editor.layer.SingleImageLayer;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.MosaicListener;

public final class EditorTouchListener implements View.OnTouchListener {
    public final CategoryMosaicFragment fragment;

    public EditorTouchListener(CategoryMosaicFragment mosaicFragment) {
        this.fragment = mosaicFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CategoryMosaicFragment mosaicFragment = this.fragment;
        // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; every other action leaves
        // isBusy as it is.
        if (motionEvent.getAction() == 0) {
            MosaicListener mosaicListener = mosaicFragment.listener;
            if (mosaicListener != null) {
                SingleImageLayer singleImageLayer = ((PhotoEditorActivity.MosaicCallback) mosaicListener).this$0.singleEditor;
                if (singleImageLayer == null) {
                    // A missing layer skips the update, and so does a null listener, but the event
                    // is still consumed.
                    return true;
                }
                singleImageLayer.isBusy = true;
                singleImageLayer.release();
            }
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            MosaicListener mosaicListener2 = mosaicFragment.listener;
            if (mosaicListener2 != null) {
                SingleImageLayer singleImageLayer2 = ((PhotoEditorActivity.MosaicCallback) mosaicListener2).this$0.singleEditor;
                if (singleImageLayer2 == null) {
                    return true;
                }
                singleImageLayer2.isBusy = false;
                singleImageLayer2.release();
            }
        }
        // Returning true for every action consumes the whole gesture, so the later up and cancel
        // events keep arriving here.
        return true;
    }
}
