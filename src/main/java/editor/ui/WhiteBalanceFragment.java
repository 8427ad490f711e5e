/*
 * Runs the white balance panel over the host's single-image layer. onCreate takes the IController
 * host and its style, onResume switches a PanelHost host into white-balance picking, and
 * onDestroyView switches it off. Opening the view calls restoreHistory(4, WB, false) on the layer
 * and enables redo. Cancel, OK and a teardown without either call restoreHistory(0, WB, ...),
 * disable redo and hand the fragment to showFragment.
 */
package editor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bitmap.PooledBitmap;
import editing.EditorSteps;
import app.editor.layer.SingleImageLayer;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.List;

public class WhiteBalanceFragment extends Fragment
        implements View.OnClickListener {
    /**
     * Set by Cancel and OK, so that onDestroyView does not restore and remove a second time.
     */
    public boolean finished = false;
    /**
     * Null unless the activity implements IController; every use checks it, and the PanelHost
     * checks use instanceof, which is false for null.
     */
    public IController controller;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    public int tintColor = 0xFF000000;
    public int backgroundColor = 0xFFFFFFFF;

    public ConstraintLayout rootLayout;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public ImageButton autoButton;
    public ImageButton colorPickerButton;
    public AppCompatTextView titleText;

    public WhiteBalanceFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }

        // Only WHITE swaps in resource colors, while onViewCreated applies the colors for any
        // style other than DEFAULT.
        if (typeStyle == IController.TypeStyle.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_white_balance, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The photo takes no more picks once the panel is gone.
        if (controller instanceof panels.PanelHost) {
            ((panels.PanelHost) controller).setWhiteBalanceMode(false);
        }
        // When neither Cancel nor OK has set finished, teardown repeats Cancel's steps, so the
        // layer is restored with the same arguments Cancel uses and redo is turned off.
        if (!finished && controller != null) {
            final List<PooledBitmap> displayBitmap;
            EditorSteps steps = controller.getStickerLayer();
            if (steps != null) {
                displayBitmap = steps.getBitmaps();
                controller.showStickers(displayBitmap, true);
            }
            SingleImageLayer layer = controller.getSplicingHolder();
            if (layer != null) {
                layer.restoreHistory(0,
                        HistorySteps.HistoryIds.WB, false);
            }
            controller.setRedoEnabled(false);
            // showFragment(this) is the last call on every exit path, after the layer and redo
            // state are set.
            controller.showFragment(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /** While the panel is shown, a touch on the photo picks its white point. */
    @Override
    public final void onResume() {
        super.onResume();
        // Pick mode is turned on at each resume but not off at pause; only onDestroyView clears
        // it.
        if (controller instanceof panels.PanelHost) {
            ((panels.PanelHost) controller).setWhiteBalanceMode(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // These ids must exist in editor_fragment_white_balance; findViewById returns null for a
        // missing one, and the listener calls below would throw.
        rootLayout = view.findViewById(R.id.editor_wb_main);
        cancelButton = view.findViewById(R.id.editor_wbCancel);
        okButton = view.findViewById(R.id.editor_wbOk);
        autoButton = view.findViewById(R.id.editor_wbAuto);
        colorPickerButton = view.findViewById(R.id.editor_wbColorPicker);
        titleText = view.findViewById(R.id.editor_wb_title);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        colorPickerButton.setOnClickListener(this);
        // The picker is marked selected each time the view is built.
        colorPickerButton.setSelected(true);

        if (controller != null) {
            SingleImageLayer layer = controller.getSplicingHolder();
            if (layer != null && colorPickerButton != null) {
                // The opening call passes 4, and each exit path later calls restoreHistory again
                // with 0 and the same WB id.
                layer.restoreHistory(4,
                        HistorySteps.HistoryIds.WB, false);
            }
            // Redo stays enabled while the panel is open; Cancel, OK and teardown each set it back
            // to false.
            controller.setRedoEnabled(true);
        }
        // Style colors apply to all four buttons and the title.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor);
            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            autoButton.setColorFilter(tintColor);
            colorPickerButton.setColorFilter(tintColor);
            titleText.setTextColor(tintColor);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Cancel and OK differ only in showStickers versus showFilters, and in the last
        // restoreHistory argument: false versus true.
        if (id == R.id.editor_wbCancel) {
            // finished is set before anything else so that a later onDestroyView skips the
            // restore.
            finished = true;
            if (controller != null) {
                final List<PooledBitmap> displayBitmap;
                EditorSteps steps = controller.getStickerLayer();
                if (steps != null) {
                    displayBitmap = steps.getBitmaps();
                    controller.showStickers(displayBitmap, true);
                }
                SingleImageLayer layer = controller.getSplicingHolder();
                if (layer != null) {
                    layer.restoreHistory(0,
                            HistorySteps.HistoryIds.WB, false);
                }
                controller.setRedoEnabled(false);
                controller.showFragment(this);
            }
        } else if (id == R.id.editor_wbOk) {
            finished = true;
            if (controller != null) {
                final List<PooledBitmap> displayBitmap;
                EditorSteps steps = controller.getStickerLayer();
                if (steps != null) {
                    displayBitmap = steps.getBitmaps();
                    controller.showFilters(displayBitmap);
                }
                SingleImageLayer layer = controller.getSplicingHolder();
                if (layer != null) {
                    layer.restoreHistory(0,
                            HistorySteps.HistoryIds.WB, true);
                }
                controller.setRedoEnabled(false);
                controller.showFragment(this);
            }
        }
    }


}
