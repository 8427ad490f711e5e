package editor;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * Receiving global layout changed. Its a hack to determine a keyboard visible/gone state.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PhotoEditorActivity activity;

    public KeyboardLayoutListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int windowHeight = rect.height();

        // The first layout only records the height. An unchanged height returns early. While
        // editorHost (the Draw panel) is set, changes also return early and lastWindowHeight keeps
        // its old value, so the next change is measured from it.
        if (activity.lastWindowHeight == 0) {
            activity.lastWindowHeight = windowHeight;
            return;
        } else if (activity.lastWindowHeight == windowHeight) {
            return;
        } else if (activity.editorHost != null) {
            return;
        }
        // A positive gap means the visible frame shrank.
        int gap = activity.lastWindowHeight - windowHeight;
        activity.lastWindowHeight = windowHeight;
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect2 = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect2);
        // Counts as shown when the visible bottom is above two thirds of the decor height.
        // Example: decor 1800 gives a threshold of 1200, and a bottom of 1100 counts as shown.
        boolean keyboardIsShownTmp = (screenHeight * 2 / 3) > rect2.bottom;
        if (gap > 0 && !keyboardIsShownTmp) {
            gap = 0;
        }
        boolean condition = "HUAWEI MT7-TL00".equals(Build.MODEL) ||
                "2014501".equals(Build.MODEL) ||
                "Redmi 3S".equals(Build.MODEL) ||
                "G621-TL00".equals(Build.MODEL);

        // these models get a fixed inset while the keyboard is shown
        if (condition && keyboardIsShownTmp) {
            gap = 50;
        }
        activity.bottomInset = gap;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.actionLayout.getLayoutParams();
        // A growing frame gives a negative gap, which maps to a zero margin.
        if (activity.bottomInset <= 0) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = activity.bottomInset;
        }

        activity.actionLayout.setLayoutParams(layoutParams);

        // The panel is only revealed here, never hidden.
        if (activity.keyboardPanel.getVisibility() == View.GONE && activity.bottomInset > 0) {
            activity.keyboardPanel.setAlpha(1F);
            activity.keyboardPanel.setVisibility(android.view.View.VISIBLE);

        }
    }
}
