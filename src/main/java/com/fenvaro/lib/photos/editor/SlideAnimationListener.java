/*
 * Reacts to the upward slide of the bottom fragment container that SlideUpAnimator starts.
 * Template mode is on while the slide runs. At the end, a pending item in splicing mode may scroll
 * into view, undo and redo are hidden, gestures are locked, and for other editor types the layer
 * type is updated for the fragment. Android's Animator calls onAnimationEnd after
 * onAnimationCancel, so the end steps also run after a cancel.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.Animator;
import android.graphics.RectF;
import android.view.View;

import com.fenvaro.lib.photos.editor.controller.IController;

import app.collage.layer.TransformableItem;

public final class SlideAnimationListener implements Animator.AnimatorListener {
    public final SlideUpAnimator slideUp;

    public SlideAnimationListener(SlideUpAnimator slideUpAnimator) {
        slideUp = slideUpAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // isTemplateMode stays true from start until onAnimationEnd clears it.
        slideUp.activity.isTemplateMode = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        PhotoEditorActivity activity = slideUp.activity;
        activity.isTemplateMode = false;
        if (activity.editorType == IController.TypeOfEditor.Splicing) {
            TransformableItem item = activity.currentItem;
            // pendingToolReset is used once: it is cleared here along with currentItem, so a later
            // animation does not scroll again.
            if (item != null && activity.pendingToolReset) {
                activity.pendingToolReset = false;
                RectF rectF = item.mappedBounds;
                if (rectF != null) {
                    // Scroll target is the item's bottom plus its height; for example, bounds from
                    // 800 to 1000 give 1200, which is applied only when it is larger than the
                    // editor height.
                    float f = rectF.bottom + rectF.height();
                    if (f > (float) slideUp.activity.editorView.getEditorHeight()) {
                        slideUp.activity.scrollView.setScrollY((int) f);
                    }
                }
                slideUp.activity.currentItem = null;
            }
        }
        slideUp.activity.redoButton.setVisibility(View.GONE);
        slideUp.activity.undoButton.setVisibility(View.GONE);
        PhotoEditorActivity currentActivity = slideUp.activity;
        // The gesture layout is disabled and reset only when an editorHost exists.
        if (currentActivity.editorHost != null) {
            currentActivity.gestureLayout.setCanOperate(false);
            slideUp.activity.gestureLayout.reset();
        }
        SlideUpAnimator slideUp2 = slideUp;
        PhotoEditorActivity targetActivity = slideUp2.activity;
        // Splicing mode skips the layer type update, because its handling is done in the block
        // above.
        if (targetActivity.editorType != IController.TypeOfEditor.Splicing) {
            targetActivity.updateLayerType(slideUp2.fragment);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only the buttons are hidden here; the state changes happen in onAnimationEnd, which
        // follows a cancel.
        slideUp.activity.redoButton.setVisibility(View.GONE);
        slideUp.activity.undoButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
