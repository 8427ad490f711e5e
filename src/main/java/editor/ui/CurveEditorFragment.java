/*
 * Edits the RGB, red, green and blue tone curves on a curves view owned by the host activity.
 * onCreate takes the host's controller, curves view and current history step, and onViewCreated
 * binds the buttons and builds a CurvesHelper, either fresh or seeded with copies of the saved
 * step's four splines. Channel buttons switch the view's curve type and the highlighted tab, Reset
 * resets all four splines and Delete resets the selected one. OK records a new history step only
 * when the splines differ from the saved ones, and Cancel, OK or a teardown without either hands
 * the fragment back through showFragment.
 */
package editor.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bitmap.CurveEditState;
import app.bitmap.EditState;
import app.bitmap.PooledBitmap;
import app.curves.CurvesViewCallback;
import editing.EditorSteps;
import app.filter.params.CurveFilterParams;
import app.filter.params.CurveSettings;
import spline.ControlPoint;
import spline.Spline;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.media.matrix.proc.base.CurvesHelper;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.List;

public class CurveEditorFragment extends Fragment
        implements View.OnClickListener, EditorCurvesView.OnCurveUpdateListener {
    /**
     * Set by Cancel and OK, so that onDestroyView does not run the restore and removal a second time.
     */
    public boolean finished = false;
    /**
     * Owned by the host and read from the controller in onCreate; it may stay null, so every use
     * in this class checks it first.
     */
    public EditorCurvesView curvesView;
    public IController controller;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * Opaque black tint and opaque white background, written as ARGB ints with the 0xFF alpha byte
     * first.
     */
    public int tintColor = 0xFF000000;
    public int backgroundColor = 0xFFFFFFFF;

    /**
     * Entries of the current step's layers, gathered in onCreate; onViewCreated gives this list to
     * the view as its items, and OK puts the view's items into the new step.
     */
    public ArrayList<CurveFilterParams> historyList;
    /**
     * Starts as a new, non-null params object; onViewCreated picks its branch by whether onCreate
     * left it null, and in the saved branch it reads the channel colors from its curve settings.
     */
    public CurveFilterParams curvesState;
    /**
     * Curves item of the current step; only the saved-curves branch of onViewCreated reads it,
     * without a null check, so it must be set whenever curvesState is non-null.
     */
    public CurveEditState historyItem;

    /**
     * Channel index: 0 RGB, 1 red, 2 green, 3 blue, the same numbering that updateChannelSelection
     * and the Delete mapping use; it is read from the view in onCreate and passed back with
     * setCurvesType on Cancel, OK and teardown.
     */
    public int curvesType;

    public ConstraintLayout curveRoot;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public AppCompatTextView titleText;
    public AppCompatImageView resetButton;
    public AppCompatImageView deleteButton;
    public AppCompatImageView previewButton;
    public LinearLayoutCompat rgbButton;
    public AppCompatImageView rgbIcon;
    public AppCompatImageView rgbIndicator;
    public LinearLayoutCompat redButton;
    public AppCompatImageView redIcon;
    public AppCompatImageView redIndicator;
    public LinearLayoutCompat greenButton;
    public AppCompatImageView greenIcon;
    public AppCompatImageView greenIndicator;
    public LinearLayoutCompat blueButton;
    public AppCompatImageView blueIcon;
    public AppCompatImageView blueIndicator;

    public CurveEditorFragment() {
        historyList = new ArrayList<>();
        curvesState = new CurveFilterParams();
        curvesType = 0;
    }

    /**
     * The controller is taken only when the activity implements IController. Otherwise it stays
     * null and every controller-dependent step later is skipped. The current history step's
     * layers, curve params and curves item are captured here for onViewCreated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
            // The listener registered here is removed in onDestroy only if the view still points
            // at this fragment.
            curvesView = controller.getCurvesView();
            if (curvesView != null) {
                curvesType = curvesView.getCurvesType();
                curvesView.setOnCurveUpdateListener(this);
            }
            HistorySteps steps = controller.getHistorySteps();
            if (steps != null) {
                EditState state = steps.getCurrentStep();
                // The step is used without a null check, so getCurrentStep must return one here;
                // its layer entries are added to this fragment's own list rather than keeping
                // state.layers itself.
                historyList.addAll(state.layers);
                // This may become null. onViewCreated treats null as having no saved curves and builds a
                // fresh helper with default colors.
                curvesState = state.current;
                historyItem = state.curves;
            }
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        // Only WHITE replaces the default colors. onViewCreated applies them only when the style is not
        // DEFAULT.
        if (typeStyle == IController.TypeStyle.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager attaches the
        // returned view.
        return inflater.inflate(R.layout.editor_fragment_curve, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // When neither Cancel nor OK has set finished, teardown repeats Cancel's steps: the
        // sticker bitmaps are shown again, the fragment goes to showFragment and the channel index
        // goes to setCurvesType.
        if (!finished && controller != null) {
            List<PooledBitmap> displayBitmap;
            EditorSteps steps = controller.getStickerLayer();
            if (steps != null) {
                displayBitmap = steps.getBitmaps();
                controller.showStickers(displayBitmap, true);
            }
            controller.showFragment(this);
            if (curvesView != null) {
                curvesView.setCurvesType(curvesType);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the listener only if it is still this fragment, so a listener that another owner
        // installed meanwhile stays in place.
        if (curvesView != null && curvesView.getCurveUpdateListener() == this) {
            curvesView.setCurveUpdateListener(null);
        }
    }

    /**
     * The curves view belongs to the host, so onPause hides it and onResume shows it again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (curvesView != null) {
            curvesView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (curvesView != null) {
            curvesView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Every id below must exist in editor_fragment_curve; findViewById returns null for a
        // missing one, and the listener setup right after would throw.
        curveRoot = view.findViewById(R.id.editor_curve_main);
        cancelButton = view.findViewById(R.id.editor_curveCancel);
        okButton = view.findViewById(R.id.editor_curveOk);
        titleText = view.findViewById(R.id.editor_curveTitle);
        resetButton = view.findViewById(R.id.editor_curve_reset);
        deleteButton = view.findViewById(R.id.editor_curve_delete);
        previewButton = view.findViewById(R.id.editor_curve_preview);

        rgbButton = view.findViewById(R.id.editor_curveRGB);
        rgbIcon = view.findViewById(R.id.iv_curve_rgb);
        rgbIndicator = view.findViewById(R.id.iv_curve_rgb_indicator);
        redButton = view.findViewById(R.id.editor_curveR);
        redIcon = view.findViewById(R.id.iv_curve_red);
        redIndicator = view.findViewById(R.id.iv_curve_red_indicator);
        greenButton = view.findViewById(R.id.editor_curveG);
        greenIcon = view.findViewById(R.id.iv_green_green);
        greenIndicator = view.findViewById(R.id.iv_curve_green_indicator);
        blueButton = view.findViewById(R.id.editor_curveB);
        blueIcon = view.findViewById(R.id.iv_green_blue);
        blueIndicator = view.findViewById(R.id.iv_curve_blue_indicator);
        LinearLayoutCompat curveSelector = view.findViewById(R.id.editor_curveSelector);

        rgbButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The helper's visible flag is true only while the button is held down. Returning true for
        // ACTION_DOWN keeps the gesture, so ACTION_UP or ACTION_CANCEL is delivered and turns the flag off again.
        previewButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (curvesView != null) {
                            if (curvesView.curvesHelper != null) {
                                curvesView.curvesHelper.visible = true;
                            }
                            curvesView.invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (curvesView != null) {
                            if (curvesView.curvesHelper != null) {
                                curvesView.curvesHelper.visible = false;
                            }
                            curvesView.invalidate();
                        }
                        break;
                }
                // Returned for every action, MOVE included, so the button consumes the whole
                // gesture.
                return true;
            }
        });

        // No helper is built unless both exist; curvesView can only be non-null when a controller
        // was found, because onCreate reads it from the controller.
        if (controller != null && curvesView != null) {
            if (curvesState == null) {
                curvesView.items = historyList;
                curvesView.currentItem = new CurveFilterParams();
                // Fresh branch: line, grid and gray all use alpha 128 of 255, about half opaque,
                // over RGB (200, 200, 200); each channel color puts 200 in its own component and 0
                // in the others.
                int lineColor = Color.argb(128, 200, 200, 200);
                int gridColor = Color.argb(128, 200, 200, 200);
                int grayColor = Color.argb(128, 200, 200, 200);
                int redColor = Color.argb(128, 200, 0, 0);
                int greenColor = Color.argb(128, 0, 200, 0);
                int blueColor = Color.argb(128, 0, 0, 200);
                curvesView.options = new CurvesHelper.CurveStyle(lineColor, 6.0F, gridColor, 3.0F,
                        grayColor, redColor, greenColor, blueColor, 6.0F);
                // The helper is built after options is set because it takes those options, and it
                // reaches back to the view through CurvesViewCallback.
                curvesView.curvesHelper = new CurvesHelper(curvesView.options, new CurvesViewCallback(curvesView));
            } else {
                // Saved branch: the channel colors come from the saved settings, while line and
                // grid keep the fixed half-opaque gray of the fresh branch.
                CurveSettings settings = curvesState.curve;
                int grayColor = settings.grayColor;
                int redColor = settings.redColor;
                int greenColor = settings.greenColor;
                int blueColor = settings.blueColor;

                CurveEditState item = historyItem;
                curvesView.items = historyList;
                // The view edits item.curve as its current params, and OK later stores
                // view.currentItem as the new step's current params.
                curvesView.currentItem = item.curve;
                // dataHelper is assigned in this class only here, and OK reads its channels to
                // compare them against the edited splines.
                curvesView.dataHelper = item;
                int lineColor = Color.argb(128, 200, 200, 200);
                int gridColor = Color.argb(128, 200, 200, 200);
                Color.argb(128, 200, 200, 200);
                Color.argb(128, 200, 0, 0);
                Color.argb(128, 0, 200, 0);
                Color.argb(128, 0, 0, 200);
                curvesView.options = new CurvesHelper.CurveStyle(lineColor, 6.0F, gridColor, 3.0F,
                        grayColor, redColor, greenColor, blueColor, 6.0F);
                CurvesHelper helper = new CurvesHelper(curvesView.options, new CurvesViewCallback(curvesView));
                curvesView.curvesHelper = helper;
                // Restores the channel type the step was saved with before the splines are loaded.
                helper.curveType = item.curveType;
                Spline[] savedCurves = item.channels;
                // All four splines are reset first, so a step saved without channels starts from
                // reset curves; helper.curves and the saved array each need at least four entries.
                for (int i = 0; i < 4; i++) {
                    helper.curves[i].reset();
                }
                if (savedCurves != null) {
                    // The helper gets copies of the saved points, so edits and Cancel leave the
                    // saved step's curves as they were.
                    for (int i = 0; i < 4; i++) {
                        helper.curves[i].getPoints().clear();
                        for (ControlPoint point : savedCurves[i].getPoints()) {
                            helper.curves[i].getPoints().add(new ControlPoint(point.getX(), point.getY()));
                        }
                    }
                }
                // The saved selectedChannel goes into defaultColor, and OK writes defaultColor
                // back into selectedChannel, so the value survives a save and reopen.
                curvesView.curvesHelper.defaultColor = item.selectedChannel;
                curvesView.invalidate();
            }
        }
        // Highlights the channel read from the view in onCreate, or 0 when there was no view.
        updateChannelSelection(curvesType);
        // Only the indicators of the channel tabs are tinted; their icons keep their own colors.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            curveRoot.setBackgroundColor(backgroundColor);
            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            titleText.setTextColor(tintColor);
            resetButton.setColorFilter(tintColor);
            deleteButton.setColorFilter(tintColor);
            previewButton.setColorFilter(tintColor);
            rgbIndicator.setColorFilter(tintColor);
            redIndicator.setColorFilter(tintColor);
            greenIndicator.setColorFilter(tintColor);
            blueIndicator.setColorFilter(tintColor);
        }
    }

    @Override
    public final void onClick(View v) {
        boolean allDefault;
        int channelIndex;
        int id = v.getId();
        // Dispatches on the clicked view's id; an id with no branch does nothing.
        if (id == R.id.editor_curveCancel) {
            // Back
            finished = true;
            // Cancel restores the displayed bitmaps, removes the fragment and puts the channel
            // back. finished is set first so onDestroyView does not repeat this.
            if (controller != null) {
                List<PooledBitmap> displayBitmap;
                EditorSteps steps = controller.getStickerLayer();
                if (steps != null) {
                    displayBitmap = steps.getBitmaps();
                    controller.showStickers(displayBitmap, true);
                }
                controller.showFragment(this);
                if (curvesView != null) {
                    curvesView.setCurvesType(curvesType);
                }

            }
        } else if (id == R.id.editor_curveOk) {
            // Apply
            finished = true;
            if (controller != null) {
                if (curvesView != null) {
                    // The channel index goes back to the view before the comparison and the
                    // controller calls.
                    curvesView.setCurvesType(curvesType);
                    EditorCurvesView view = curvesView;
                    // The step is recorded through the view's own controller; when that is null
                    // nothing is recorded, but the fragment still closes below.
                    if (view.controller != null) {
                        Spline[] savedCurves = view.dataHelper.channels;
                        CurvesHelper helper = view.curvesHelper;
                        // A history step is only recorded when the curves were changed
                        if (!sameCurves(savedCurves, helper.curves)) {
                            // Example: the saved red spline has 2 points and the edited one has 3,
                            // so sameCurves sees different sizes and returns false, and an
                            // EditState tagged CURVES goes to setSelectedItem.
                            EditState state = new EditState();
                            state.current = view.currentItem;
                            state.layers = view.items;
                            state.originId = HistorySteps.HistoryIds.CURVES;
                            CurveEditState item = new CurveEditState();
                            // The helper's own spline array goes into the step without copying;
                            // onViewCreated copies points out of a saved step's channels rather
                            // than sharing them.
                            item.channels = view.curvesHelper.curves;
                            item.selectedChannel = view.curvesHelper.defaultColor;
                            item.curveType = view.curvesHelper.curveType;
                            state.curves = item;
                            view.controller.setSelectedItem(state);
                        }
                    }
                }
                List<PooledBitmap> displayBitmap;
                EditorSteps steps = controller.getStickerLayer();
                if (steps != null) {
                    displayBitmap = steps.getBitmaps();
                    // OK shows the filtered bitmaps through showFilters, where Cancel calls
                    // showStickers.
                    controller.showFilters(displayBitmap);
                }
                controller.showFragment(this);
            }
        } else if (id == R.id.editor_curve_reset) {
            // Reset
            if (curvesView != null) {
                // Reset resets all four splines and calls updateCurves with three nulls, as Delete
                // does when every curve is default, then returns to the RGB tab; the tab switch
                // runs even when there is no helper.
                CurvesHelper helper = curvesView.curvesHelper;
                if (helper != null) {
                    for (int i = 0; i < 4; i++) {
                        helper.curves[i].reset();
                    }
                    curvesView.updateCurves(null, null, null);
                }
                curvesView.setCurveType(CurvesHelper.CurveType.RGB);
                curvesType = 0;
                updateChannelSelection(curvesType);
            }
        } else if (id == R.id.editor_curve_delete) {
            // Delete
            if (curvesView != null) {
                CurvesHelper helper = curvesView.curvesHelper;
                if (helper != null) {
                    // Maps the helper's curve type to a spline index with the same 0 to 3
                    // numbering as curvesType; any other type gives -1, and the bounds check below
                    // then skips the reset.
                    CurvesHelper.CurveType curveType = helper.curveType;
                    switch (curveType) {
                        case RGB:
                            channelIndex = 0;
                            break;
                        case RED:
                            channelIndex = 1;
                            break;
                        case GREEN:
                            channelIndex = 2;
                            break;
                        case BLUE:
                            channelIndex = 3;
                            break;
                        default:
                            channelIndex = -1;
                            break;
                    }
                    if (channelIndex < helper.curves.length && channelIndex >= 0) {
                        helper.curves[channelIndex].reset();
                    }
                    // Example: type RED resets curves[1]; if curves 0, 2 and 3 are already
                    // default, allDefault stays true and updateCurves gets three nulls, and
                    // otherwise applyCurves runs.
                    allDefault = true;
                    for (Spline curve : helper.curves) {
                        if (!curve.isDefault()) {
                            allDefault = false;
                        }
                    }
                    if (allDefault) {
                        curvesView.updateCurves(null, null, null);
                    } else {
                        helper.applyCurves();
                    }
                    curvesView.invalidate();
                }
            }
        } else if (id == R.id.editor_curveRGB) {
            // RGB
            if (curvesView != null) {
                // Each channel button sets the view's curve type and the matching index together,
                // so the tab highlight and the index later passed to setCurvesType stay in step.
                curvesView.setCurveType(CurvesHelper.CurveType.RGB);
                curvesType = 0;
                updateChannelSelection(curvesType);
            }
        } else if (id == R.id.editor_curveR) {
            // Red
            if (curvesView != null) {
                curvesView.setCurveType(CurvesHelper.CurveType.RED);
                curvesType = 1;
                updateChannelSelection(curvesType);
            }
        } else if (id == R.id.editor_curveG) {
            // Green
            if (curvesView != null) {
                curvesView.setCurveType(CurvesHelper.CurveType.GREEN);
                curvesType = 2;
                updateChannelSelection(curvesType);
            }
        } else if (id == R.id.editor_curveB) {
            // Blue
            if (curvesView != null) {
                curvesView.setCurveType(CurvesHelper.CurveType.BLUE);
                curvesType = 3;
                updateChannelSelection(curvesType);
            }
        }
    }

    /**
     * Selects exactly one icon and shows only its indicator for 0 to 3; any other value changes
     * nothing. The views must already be bound, so in this class it is called only from
     * onViewCreated and onClick.
     */
    public final void updateChannelSelection(int type) {
        switch (type) {
            case 3:
                rgbIcon.setSelected(false);
                redIcon.setSelected(false);
                greenIcon.setSelected(false);
                blueIcon.setSelected(true);
                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                rgbIcon.setSelected(false);
                redIcon.setSelected(false);
                greenIcon.setSelected(true);
                blueIcon.setSelected(false);
                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.VISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                rgbIcon.setSelected(false);
                redIcon.setSelected(true);
                greenIcon.setSelected(false);
                blueIcon.setSelected(false);
                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.VISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
                break;
            case 0:
                rgbIcon.setSelected(true);
                redIcon.setSelected(false);
                greenIcon.setSelected(false);
                blueIcon.setSelected(false);
                rgbIndicator.setVisibility(View.VISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
                break;
            default:
        }
    }

    /** Whether both hold as many curves, each through the same points. */
    private static boolean sameCurves(Spline[] a, Spline[] b) {
        // With a null array or unequal lengths the result is true only when both are the same
        // reference, so two nulls match while null against an array does not.
        if (a == null || b == null || a.length != b.length) {
            return a == b;
        }
        for (int i = 0; i < a.length; i++) {
            List<ControlPoint> p = a[i].getPoints();
            List<ControlPoint> q = b[i].getPoints();
            if (p.size() != q.size()) {
                return false;
            }
            // Points are compared in order with exact !=, so the same points listed in another
            // order count as a change.
            for (int j = 0; j < p.size(); j++) {
                if (p.get(j).getX() != q.get(j).getX() || p.get(j).getY() != q.get(j).getY()) {
                    return false;
                }
            }
        }
        return true;
    }

}
