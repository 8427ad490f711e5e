package editor.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

/**
 * The bottom panel of the multiple-image mode. One sub-panel at a time sits in its container:
 * 1 the filters (MultipleFxFragment), 2 the adjustments (TuneFragment), 3 the stickers
 * (StickerFragment); 0 while none has been opened. The panel slides up and down as a whole.
 */
public class MultipleEditFragment extends Fragment {
    /** The open sub-panel: 0 none, 1 filter, 2 adjust, 3 sticker. */
    public int panelType;
    /** The sliding part of the panel. */
    public LinearLayout llLayoutsMain;
    /** The host's callback, set by the activity; it hides the activity's float layout once the panel is down. */
    public Object callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_multiple_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llLayoutsMain = view.findViewById(R.id.ll_layouts_main);
    }

    /** Slides the panel up into view (show) or down out of it, over duration milliseconds. */
    public void showPanel(int duration, boolean show) {
        if (llLayoutsMain == null) {
            return;
        }
        float height = llLayoutsMain.getHeight();
        ValueAnimator animator = show ? ValueAnimator.ofFloat(height, 0f) : ValueAnimator.ofFloat(0f, height);
        animator.setDuration(duration);
        animator.addUpdateListener(new TranslationUpdateListener2(this));
        if (!show) {
            animator.addListener(new HideOnEndListener(this));
        }
        animator.start();
    }

    /** Slides the panel out of view over duration milliseconds (the text layer's second tap). */
    public void collapse(int duration, boolean animate) {
        showPanel(animate ? duration : 0, false);
    }

    /** Opens the sub-panel of the type (1 filter, 2 adjust, 3 sticker); the open one stays as it is. */
    public void switchPanel(int type) {
        if (type == panelType || !isAdded()) {
            return;
        }
        Fragment panel;
        switch (type) {
            case 1:
                panel = new MultipleFxFragment();
                break;
            case 2:
                panel = new TuneFragment();
                break;
            case 3:
                panel = new StickerFragment();
                break;
            default:
                return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.editor_multiple_panel, panel).commitAllowingStateLoss();
        panelType = type;
    }
}
