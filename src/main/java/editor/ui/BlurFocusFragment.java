/*
 * Drives a blur-focus editing panel with two working modes: a round lens blur adjusted by strength
 * and gradient-radius sliders, and a hand-painted blur whose strokes can be undone, redone,
 * cleared or released. Settings live in two CurveFilterParams objects, roundParams for round mode
 * and rectParams for hand mode, and changes reach the host activity's single image layer through
 * the editor callback fetched in onViewCreated. onCreate snapshots the current history step's
 * layers and picks theme colours, and onViewCreated wires the listeners and replays the BLUR
 * history. OK either commits the BLUR history or adds a new BLUR_HAND step, Cancel resets the
 * layer, and the finished flag tells onDestroyView whether that reset still has to happen.
 */
package editor.ui;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.PointSeekBar;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback3;
import editor.EditorPanel;
import editing.EditorSteps;
import app.filter.params.CurveFilterParams;
import app.bitmap.EditState;
import app.bitmap.PathHistoryStep;
import app.editor.layer.SingleImageLayer;
import app.collage.resources.EditorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks, seek bar changes and point seek bar selections on its own views, so one
 * instance handles every control and tells them apart by view id.
 */
public class BlurFocusFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, EditorPanel, PointSeekBar.PointSeekBarListener {
   /**
    * Obtained from the controller in onViewCreated and cast to
    * PhotoEditorActivity.EditorCallbackImpl wherever it is used, to reach the host activity's
    * editor view, single image layer and flags.
    */
   public EditorCallback3 editorCallback;
   public IController controller;
   /**
    * Set by the OK and Cancel clicks; while it is still false, onDestroyView repeats Cancel's
    * restore so that leaving the panel by another route also returns the host to its normal state.
    */
   public boolean finished = false;
   public AppCompatImageButton cancelButton;
   public AppCompatImageButton okButton;
   public AppCompatImageView roundButton;
   public AppCompatImageView rectButton;
   public AppCompatSeekBar strengthSeekBar;
   public AppCompatTextView strengthValueText;
   public AppCompatTextView strengthLabel;
   public ConstraintLayout mainLayout;
   public RelativeLayout operateLayout;
   public AppCompatImageView handButton;
   public AppCompatImageButton lastButton;
   public AppCompatImageView resetButton;
   public AppCompatImageButton nextButton;
   public AppCompatImageView reverseButton;
   public IController.TypeStyle typeStyle;
   public int primaryColor;
   public int backgroundColor;
   public int thumbColor;
   public int progressColor;
   public LinearLayout gradientRadiusLayout;
   public AppCompatSeekBar gradientSeekBar;
   public AppCompatTextView gradientValueText;
   public AppCompatTextView gradientLabel;
   /**
    * Layers of the history step that was current in onCreate; OK stores this list as the
    * tempLayers of the BLUR_HAND step it adds.
    */
   public ArrayList previousItems;
   /**
    * LEN_BLUR settings for round mode (blurMode 2); onViewCreated starts intensity and gradient
    * radius at 0.5, and the sliders write into them in hundredths.
    */
   public CurveFilterParams roundParams;
   /**
    * BLUR settings for hand mode (blurMode 3); its intensity is written when the strength slider
    * is released and is copied into the hand history step on OK.
    */
   public CurveFilterParams rectParams;
   public AppCompatTextView titleText;
   /**
    * Steps added to history by OK, also handed to createSavePipe so the collage items shown
    * afterwards are built from this panel's steps.
    */
   public ArrayList newSteps;
   public static final int INITIAL_VALUE;
   public FocusHandler focusHandler;
   public PointSeekBar paintSizeBar;
   /**
    * Undo/redo state read by updateModeButtons (see its comment); it starts at 3, so undo, redo
    * and reset begin disabled.
    */
   public int focusMode;
   /**
    * 2 for the round lens blur and 3 for hand painting, set by the round and hand buttons and
    * passed on to restoreHistory and applyEffect.
    */
   public int blurMode;
   /**
    * Canvas size used when no arguments are given, 720 by 1080; written into the hand history step
    * on OK.
    */
   public int imageWidth;
   public int imageHeight;

   /**
    * Colours default to opaque black (-16777216) and white (-1) as ARGB ints; onCreate replaces
    * them with resource colours when the white theme is active.
    */
   public BlurFocusFragment() {
      this.typeStyle = IController.TypeStyle.DEFAULT;
      this.primaryColor = -16777216;
      this.backgroundColor = -1;
      this.thumbColor = -16777216;
      this.progressColor = -16777216;
      this.previousItems = new ArrayList();
      this.roundParams = new CurveFilterParams();
      this.rectParams = new CurveFilterParams();
      this.newSteps = new ArrayList();
      this.focusMode = 3;
      this.blurMode = 2;
      this.imageWidth = 720;
      this.imageHeight = 1080;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FragmentActivity activity = this.getActivity();
      // If the activity does not implement IController, controller stays null and no theme or
      // history snapshot is taken.
      if (activity instanceof IController) {
         this.controller = (IController) activity;
      }

      IController currentController = this.controller;
      if (currentController != null) {
         this.typeStyle = currentController.getTypeStyle();
         HistorySteps historySteps = this.controller.getHistorySteps();
         if (historySteps != null) {
            // The snapshot is taken once, at creation, so OK stores the layers as they were before
            // the panel opened.
            EditState state = historySteps.getCurrentStep();
            this.previousItems.addAll(state.layers);
         }
      }

      if (this.typeStyle == IController.TypeStyle.WHITE) {
         this.primaryColor = this.getResources().getColor(R.color.editor_white_mode_color);
         this.backgroundColor = this.getResources().getColor(R.color.editor_white);
         this.thumbColor = this.getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
         this.progressColor = this.getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      return inflater.inflate(R.layout.editor_fragment_focus, container, false);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Removing queued messages keeps a pending close message from acting after the fragment is
      // destroyed; the handler also holds the fragment only weakly.
      FocusHandler handler = this.focusHandler;
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
         this.focusHandler = null;
      }

   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Undoes what onResume set on the host: white-balance mode off and view operations allowed again.
      EditorCallback3 callback = this.editorCallback;
      if (callback != null) {
         // Turns off the white-balance mode and view block that onResume set; this runs whether
         // the panel ended through OK, Cancel or another route.
         PhotoEditorActivity.EditorCallbackImpl callbackImpl = (PhotoEditorActivity.EditorCallbackImpl) callback;
         EditorView editorView = callbackImpl.this$0.editorView;
         if (editorView != null) {
            editorView.setWBalanceMode(false);
         }

         callbackImpl.this$0.canOperateView = true;
      }

      // Only when neither OK nor Cancel ran, this repeats Cancel's restore: stickers shown again,
      // the fragment passed to showFragment, view operations and tools re-enabled, and the single
      // image layer reset and cleared.
      if (!this.finished) {
         IController currentController = this.controller;
         if (currentController != null) {
            if (currentController != null) {
               EditorSteps stickerLayer = currentController.getStickerLayer();
               if (stickerLayer != null) {
                  List items = stickerLayer.getBitmaps();
                  this.controller.showStickers(items, true);
               }
            }

            this.controller.showFragment(this);
            callback = this.editorCallback;
            if (callback != null) {
               PhotoEditorActivity.EditorCallbackImpl callbackImpl = (PhotoEditorActivity.EditorCallbackImpl) callback;
               PhotoEditorActivity activity = callbackImpl.this$0;
               activity.canOperateView = true;
               activity.setToolsHidden(false);
               SingleImageLayer layer = callbackImpl.this$0.singleEditor;
               if (layer != null) {
                  layer.reset(true);
                  callbackImpl.this$0.singleEditor.clearBitmap();
               }
            }
         }
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // Puts the host in white-balance mode and blocks view operations while the panel is shown;
      // onDestroyView reverses both.
      EditorCallback3 callback = this.editorCallback;
      if (callback != null) {
         PhotoEditorActivity.EditorCallbackImpl callbackImpl = (PhotoEditorActivity.EditorCallbackImpl) callback;
         EditorView editorView = callbackImpl.this$0.editorView;
         if (editorView != null) {
            editorView.setWBalanceMode(true);
         }

         callbackImpl.this$0.canOperateView = false;
      }

   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // Views are bound and listeners set first, since the calls below use these fields; the
      // editor callback is then fetched before history is replayed and paint size set, because
      // both go through it.
      this.cancelButton = (AppCompatImageButton)view.findViewById(R.id.editor_focusCancel);
      this.okButton = (AppCompatImageButton)view.findViewById(R.id.editor_focusOk);
      this.roundButton = (AppCompatImageView)view.findViewById(R.id.editor_focus_round);
      this.rectButton = (AppCompatImageView)view.findViewById(R.id.editor_focus_rect);
      this.strengthSeekBar = (AppCompatSeekBar)view.findViewById(R.id.editor_focus_seek_bar);
      this.strengthValueText = (AppCompatTextView)view.findViewById(R.id.editor_focus_strength);
      this.strengthLabel = (AppCompatTextView)view.findViewById(R.id.editor_focus_strength_text);
      this.mainLayout = (ConstraintLayout)view.findViewById(R.id.editor_focus_main);
      this.handButton = (AppCompatImageView)view.findViewById(R.id.editor_focus_hand);
      this.operateLayout = (RelativeLayout)view.findViewById(R.id.editor_focus_operate);
      this.lastButton = (AppCompatImageButton)view.findViewById(R.id.editor_focus_last);
      this.nextButton = (AppCompatImageButton)view.findViewById(R.id.editor_focus_next);
      this.resetButton = (AppCompatImageView)view.findViewById(R.id.editor_focus_reset);
      this.reverseButton = (AppCompatImageView)view.findViewById(R.id.editor_focus_reverse);
      this.paintSizeBar = (PointSeekBar)view.findViewById(R.id.editor_focus_paint_size);
      this.gradientSeekBar = (AppCompatSeekBar)view.findViewById(R.id.editor_focus_gradient_seek_bar);
      this.gradientValueText = (AppCompatTextView)view.findViewById(R.id.editor_focus_gradient_value);
      this.gradientRadiusLayout = (LinearLayout)view.findViewById(R.id.editor_focus_gradient_radius);
      this.gradientLabel = (AppCompatTextView)view.findViewById(R.id.editor_focus_gradient_text);
      this.titleText = (AppCompatTextView)view.findViewById(R.id.editor_focus_title);
      this.gradientSeekBar.setOnSeekBarChangeListener(this);
      this.paintSizeBar.setPointSeekBar(this);
      this.cancelButton.setOnClickListener(this);
      this.okButton.setOnClickListener(this);
      this.roundButton.setOnClickListener(this);
      this.rectButton.setOnClickListener(this);
      this.strengthSeekBar.setOnSeekBarChangeListener(this);
      this.handButton.setOnClickListener(this);
      this.lastButton.setOnClickListener(this);
      this.resetButton.setOnClickListener(this);
      this.nextButton.setOnClickListener(this);
      this.reverseButton.setOnClickListener(this);
      // Arguments override the 720 by 1080 defaults; a missing key reads as 0 from Bundle.getInt.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.imageWidth = arguments.getInt("key_image_width");
         this.imageHeight = arguments.getInt("key_image_height");
      }

      // Round mode starts at intensity and gradient radius 0.5, which corresponds to slider
      // position 50 under the divide-by-100 mapping in onProgressChanged.
      this.roundParams.setFilterId(ImageProcess.FilterIds.LEN_BLUR);
      this.roundParams.intensity = 0.5F;
      this.roundParams.gradientRadius = 0.5F;
      this.rectParams.setFilterId(ImageProcess.FilterIds.BLUR);
      this.rectParams.intensity = 0.5F;
      IController currentController = this.controller;
      if (currentController != null) {
         this.editorCallback = currentController.getPhotoCallback();
      }

      EditorCallback3 callback = this.editorCallback;
      if (callback != null) {
         // Replays BLUR history in the starting round mode with false as the last argument,
         // whereas OK passes mode 0 and true.
         int mode = this.blurMode;
         HistorySteps.HistoryIds historyId = HistorySteps.HistoryIds.BLUR;
         SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
         if (layer != null) {
            layer.restoreHistory(mode, historyId, false);
         }
      }

      this.paintSizeBar.setSelectPosition(2);
      // Stroke width in pixels from the default paint size dimension; halfPaintSize and the
      // paint's stroke width are kept in step, as in onPositionSelected.
      float paintSize = (float)this.requireActivity().getResources().getDimensionPixelSize(R.dimen.editor_default_paint_size);
      callback = this.editorCallback;
      if (callback != null) {
         SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
         if (layer != null) {
            layer.paintSize = paintSize;
            layer.halfPaintSize = paintSize / 2.0F;
            layer.paint.setStrokeWidth(paintSize);
         }
      }

      // Round is selected at start to match blurMode 2, and with focusMode 3 the undo, redo and
      // reset buttons come up disabled.
      this.roundButton.setSelected(true);
      this.updateModeButtons();
      // Created after the views exist; onDestroy removes its messages and drops it.
      this.focusHandler = new FocusHandler(this);
      // Tints apply only in the white style; in the default style the layout's own colours are
      // left as they are.
      if (this.typeStyle == IController.TypeStyle.WHITE) {
         this.cancelButton.setColorFilter(this.primaryColor);
         this.okButton.setColorFilter(this.primaryColor);
         this.mainLayout.setBackgroundColor(this.backgroundColor);
         this.strengthLabel.setTextColor(this.primaryColor);
         this.strengthValueText.setTextColor(this.primaryColor);
         this.roundButton.setColorFilter(this.primaryColor);
         this.rectButton.setColorFilter(this.primaryColor);
         this.handButton.setColorFilter(this.primaryColor);
         this.resetButton.setColorFilter(this.primaryColor);
         Drawable drawable = this.strengthSeekBar.getThumb();
         if (drawable != null) {
            // SRC_ATOP recolours only the drawable's opaque pixels, so the thumb and track keep
            // their shapes.
            drawable.setColorFilter(this.thumbColor, PorterDuff.Mode.SRC_ATOP);
         }

         drawable = this.strengthSeekBar.getProgressDrawable();
         if (drawable != null) {
            drawable.setColorFilter(this.progressColor, PorterDuff.Mode.SRC_ATOP);
         }

         this.setViewTint(this.roundButton, true);
         this.paintSizeBar.setSelectColor(this.thumbColor);
         drawable = this.gradientSeekBar.getThumb();
         if (drawable != null) {
            drawable.setColorFilter(this.thumbColor, PorterDuff.Mode.SRC_ATOP);
         }

         drawable = this.gradientSeekBar.getProgressDrawable();
         if (drawable != null) {
            drawable.setColorFilter(this.progressColor, PorterDuff.Mode.SRC_ATOP);
         }

         this.gradientValueText.setTextColor(this.primaryColor);
         this.gradientLabel.setTextColor(this.primaryColor);
         this.titleText.setTextColor(this.primaryColor);
      }

   }

   /**
    * Any new path sets focusMode 2, which in updateModeButtons enables undo and reset and disables
    * redo.
    */
   @Override
   public final void onPathChanged() {
      this.focusMode = 2;
      this.updateModeButtons();
   }

   // focusMode: 1 = only redo possible, 2 = only undo possible, 3 = nothing drawn, otherwise both
   public final void updateModeButtons() {
      // Each branch pairs enabling with tinting so that disabled buttons also look disabled in the
      // white style; setButtonTint does nothing in the default style.
      if (this.focusMode == 2) {
         this.resetButton.setEnabled(true);
         this.nextButton.setEnabled(false);
         this.lastButton.setEnabled(true);
         this.setButtonTint(this.nextButton, false);
         this.setButtonTint(this.lastButton, true);
      } else if (this.focusMode == 1) {
         this.resetButton.setEnabled(true);
         this.nextButton.setEnabled(true);
         this.lastButton.setEnabled(false);
         this.setButtonTint(this.nextButton, true);
         this.setButtonTint(this.lastButton, false);
      } else if (this.focusMode == 3) {
         // Nothing has been drawn, so reset is disabled along with undo and redo.
         this.lastButton.setEnabled(false);
         this.nextButton.setEnabled(false);
         this.setButtonTint(this.lastButton, false);
         this.setButtonTint(this.nextButton, false);
         this.resetButton.setEnabled(false);
      } else {
         this.resetButton.setEnabled(true);
         this.lastButton.setEnabled(true);
         this.nextButton.setEnabled(true);
         this.setButtonTint(this.lastButton, true);
         this.setButtonTint(this.nextButton, true);
      }

   }

   @Override
   @SuppressLint({"SetTextI18n"})
   public final void onClick(View view) {
      // fallbackMode 0 becomes focusMode when the layer is missing; 0 matches none of 1, 2 or 3,
      // so updateModeButtons takes its last branch and enables undo, redo and reset.
      int id = view.getId();
      int fallbackMode = 0;
      if (id == R.id.editor_focusCancel) {
         // Set first so that teardown in onDestroyView does not run this teardown a second time.
         this.finished = true;
         IController currentController = this.controller;
         if (currentController != null) {
            if (currentController != null) {
               EditorSteps stickerLayer = currentController.getStickerLayer();
               if (stickerLayer != null) {
                  List items = stickerLayer.getBitmaps();
                  this.controller.showStickers(items, true);
               }
            }

            // Passes this fragment to the controller, the same call OK and FocusHandler make when
            // the panel ends.
            this.controller.showFragment(this);
            EditorCallback3 callback = this.editorCallback;
            if (callback != null) {
               PhotoEditorActivity.EditorCallbackImpl callbackImpl = (PhotoEditorActivity.EditorCallbackImpl) callback;
               PhotoEditorActivity activity = callbackImpl.this$0;
               activity.canOperateView = true;
               activity.setToolsHidden(false);
               SingleImageLayer layer = callbackImpl.this$0.singleEditor;
               if (layer != null) {
                  // The layer is reset and its bitmap cleared, the same restore that onDestroyView
                  // performs when neither button ran.
                  layer.reset(true);
                  callbackImpl.this$0.singleEditor.clearBitmap();
               }
            }
         }
      } else if (id == R.id.editor_focusOk) {
         // Set first so that teardown in onDestroyView skips the Cancel-style reset.
         this.finished = true;
         EditorCallback3 callback = this.editorCallback;
         if (callback != null) {
            // Round mode commits by replaying BLUR history with true; hand mode builds and adds
            // its own history step instead.
            if (this.blurMode == 2) {
               HistorySteps.HistoryIds historyId = HistorySteps.HistoryIds.BLUR;
               SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
               if (layer != null) {
                  layer.restoreHistory(0, historyId, true);
               }
            } else {
               SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
               if (layer != null) {
                  // pendingReset is set on the layer before the hand step is built from its drawn
                  // paths.
                  layer.pendingReset = true;
               }

               IController currentController = this.controller;
               if (currentController != null) {
                  HistorySteps historySteps = currentController.getHistorySteps();
                  if (historySteps != null) {
                     // The BLUR_HAND step records the layers from onCreate as tempLayers,
                     // rectParams as the current filter, and a PathHistoryStep holding canvas
                     // size, intensity, a 10 dp radius and the drawn paths.
                     EditState state = new EditState();
                     state.originId = HistorySteps.HistoryIds.BLUR_HAND;
                     state.layers = new ArrayList();
                     state.tempLayers = this.previousItems;
                     state.current = this.rectParams;
                     PathHistoryStep pathStep = new PathHistoryStep(null);
                     pathStep.canvasWidth = this.imageWidth;
                     pathStep.canvasHeight = this.imageHeight;
                     pathStep.intensity = this.rectParams.intensity;
                     pathStep.radius = EditorUtils.dpToPx(this.getActivity(), 10.0F);
                     SingleImageLayer editorLayer = ((PhotoEditorActivity.EditorCallbackImpl) this.editorCallback).this$0.singleEditor;
                     ArrayList drawnPaths;
                     if (editorLayer != null) {
                        // When the layer is gone, null is passed to replacePaths in place of the
                        // path list.
                        drawnPaths = editorLayer.allPaths;
                     } else {
                        drawnPaths = null;
                     }

                     pathStep.replacePaths(drawnPaths);
                     state.history = pathStep;
                     // Kept in newSteps as well as in history, so createSavePipe receives only the
                     // steps this panel created.
                     this.newSteps.add(state);
                     historySteps.addStep(state);
                  }
               }

               EditorSteps stickerLayer = this.controller.getStickerLayer();
               if (stickerLayer != null) {
                  List items = stickerLayer.createSavePipe(this.newSteps, false);
                  this.controller.showCollageItems(items);
               }
            }

            // Re-enables view operations and shows the tools again, lifting the block that
            // onResume set.
            PhotoEditorActivity activity = ((PhotoEditorActivity.EditorCallbackImpl) this.editorCallback).this$0;
            activity.canOperateView = true;
            activity.setToolsHidden(false);
         }

         // Runs whether or not the callback exists: filters are shown with the sticker layer's
         // bitmaps and the fragment is handed back through showFragment.
         IController currentController = this.controller;
         if (currentController != null) {
            EditorSteps stickerLayer = currentController.getStickerLayer();
            if (stickerLayer != null) {
               List items = stickerLayer.getBitmaps();
               this.controller.showFilters(items);
            }

            this.controller.showFragment(this);
         }
      } else {
         // Shows the gradient radius row and hides the undo/redo row, then sets the strength label
         // and slider from roundParams, for example intensity 0.5 becomes 50.
         if (id == R.id.editor_focus_round) {
            this.blurMode = 2;
            this.roundButton.setSelected(true);
            this.rectButton.setSelected(false);
            this.handButton.setSelected(false);
            this.setViewTint(this.roundButton, true);
            this.setViewTint(this.rectButton, false);
            this.setViewTint(this.handButton, false);
            this.operateLayout.setVisibility(View.GONE);
            this.gradientRadiusLayout.setVisibility(View.VISIBLE);
            int progress = (int)(this.roundParams.intensity * 100.0F);
            AppCompatTextView valueText = this.strengthValueText;
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(progress);
            valueText.setText(builder.toString());
            // If the position changes, setProgress fires onProgressChanged, which in round mode
            // writes the same value back into roundParams and refreshes the filter.
            this.strengthSeekBar.setProgress(progress);
            EditorCallback3 callback = this.editorCallback;
            if (callback != null) {
               int mode = this.blurMode;
               HistorySteps.HistoryIds historyId = HistorySteps.HistoryIds.BLUR;
               SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
               if (layer != null) {
                  layer.restoreHistory(mode, historyId, false);
               }
            }
         } else if (id == R.id.editor_focus_rect) {
            // Only the selection and tints change here; blurMode, the visible rows and the filter
            // keep their previous state.
            this.roundButton.setSelected(false);
            this.rectButton.setSelected(true);
            this.handButton.setSelected(false);
            this.setViewTint(this.roundButton, false);
            this.setViewTint(this.rectButton, true);
            this.setViewTint(this.handButton, false);
            this.operateLayout.setVisibility(View.GONE);
         } else if (id == R.id.editor_focus_hand) {
            this.blurMode = 3;
            this.roundButton.setSelected(false);
            this.rectButton.setSelected(false);
            this.handButton.setSelected(true);
            this.operateLayout.setVisibility(View.VISIBLE);
            this.gradientRadiusLayout.setVisibility(View.GONE);
            this.setViewTint(this.roundButton, false);
            this.setViewTint(this.rectButton, false);
            this.setViewTint(this.handButton, true);
            // Strength display switches to rectParams' intensity; since blurMode is already 3, any
            // onProgressChanged from setProgress only updates the label.
            int progress = (int)(this.rectParams.intensity * 100.0F);
            AppCompatTextView valueText = this.strengthValueText;
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(progress);
            valueText.setText(builder.toString());
            this.strengthSeekBar.setProgress(progress);
            if (this.editorCallback != null) {
               // clear the round blur before painting by hand
               CurveFilterParams params = new CurveFilterParams();
               params.setFilterId(ImageProcess.FilterIds.LEN_BLUR);
               params.intensity = 0.0F;
               params.gradientRadius = 0.0F;
               ((PhotoEditorActivity.EditorCallbackImpl)this.editorCallback).updateFilter(params);
               // Applies rectParams on the layer with mode 3, then resets the gesture layout and
               // turns its operations off.
               PhotoEditorActivity.EditorCallbackImpl callbackImpl = (PhotoEditorActivity.EditorCallbackImpl)this.editorCallback;
               CurveFilterParams handParams = this.rectParams;
               int mode = this.blurMode;
               SingleImageLayer layer = callbackImpl.this$0.singleEditor;
               if (layer != null) {
                  layer.applyEffect(handParams, mode);
                  callbackImpl.this$0.gestureLayout.reset();
                  callbackImpl.this$0.gestureLayout.setCanOperate(false);
               }
            }
         } else if (id == R.id.editor_focus_last) {
            EditorCallback3 callback = this.editorCallback;
            if (callback != null) {
               SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
               // undo returns the new undo/redo state, so the buttons follow the layer's own
               // stack, for example 1 when only redo remains.
               this.focusMode = layer != null ? layer.undo() : fallbackMode;
            }

            this.updateModeButtons();
         } else if (id == R.id.editor_focus_next) {
            EditorCallback3 callback = this.editorCallback;
            if (callback != null) {
               SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
               this.focusMode = layer != null ? layer.redo() : fallbackMode;
            }

            this.updateModeButtons();
         } else if (id == R.id.editor_focus_reset) {
            EditorCallback3 callback = this.editorCallback;
            if (callback != null) {
               SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
               if (layer != null) {
                  // Clears the undo index, every stored path, the current path and the saved
                  // paths, hides focus and releases the layer.
                  layer.undoIndex = 0;
                  ArrayList drawnPaths = layer.allPaths;
                  if (drawnPaths != null) {
                     drawnPaths.clear();
                  }

                  layer.currentPathData.reset();
                  layer.savedPaths.clear();
                  layer.focusHidden = true;
                  layer.release();
                  fallbackMode = layer.getUndoState();
               }

               this.focusMode = fallbackMode;
            }

            // The panel ends in state 3 whatever the layer reported, which disables undo, redo and
            // reset.
            this.focusMode = 3;
            this.updateModeButtons();
         } else if (id == R.id.editor_focus_reverse) {
            EditorCallback3 callback = this.editorCallback;
            if (callback != null) {
               SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
               if (layer != null) {
                  // Only releases the layer; focusMode and the buttons are left as they were.
                  layer.release();
               }
            }
         }
      }

   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Both sliders map 0 to 100 onto 0.0 to 1.0, for example 35 becomes 0.35; the gradient
      // slider refreshes the round filter on every change.
      int id = seekBar.getId();
      StringBuilder builder;
      if (id == R.id.editor_focus_gradient_seek_bar) {
         if (this.editorCallback != null) {
            this.roundParams.gradientRadius = (float)progress / 100.0F;
            ((PhotoEditorActivity.EditorCallbackImpl)this.editorCallback).updateFilter(this.roundParams);
         }

         AppCompatTextView valueText = this.gradientValueText;
         builder = new StringBuilder();
         builder.append("");
         builder.append(progress);
         valueText.setText(builder.toString());
      } else if (id == R.id.editor_focus_seek_bar) {
         if (this.editorCallback != null) {
            float intensity = (float)progress / 100.0F;
            // Strength changes reach the filter live only in round mode; hand mode applies them
            // when the slider is released.
            if (this.blurMode == 2) {
               this.roundParams.intensity = intensity;
               ((PhotoEditorActivity.EditorCallbackImpl)this.editorCallback).updateFilter(this.roundParams);
            }
         }

         // The label updates regardless of callback or mode, so it tracks the slider even when no
         // filter is changed.
         AppCompatTextView valueText = this.strengthValueText;
         builder = new StringBuilder();
         builder.append("");
         builder.append(progress);
         valueText.setText(builder.toString());
      }

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      // Hand-mode strength is applied once, on release, through applyFilter on the layer rather
      // than on every progress step.
      int id = seekBar.getId();
      if (id == R.id.editor_focus_gradient_seek_bar) {
         // the gradient radius is applied while dragging
      } else if (id == R.id.editor_focus_seek_bar) {
         if (this.editorCallback != null && this.blurMode == 3) {
            float intensity = (float)seekBar.getProgress() / 100.0F;
            CurveFilterParams handParams = this.rectParams;
            handParams.intensity = intensity;
            SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl)this.editorCallback).this$0.singleEditor;
            if (layer != null) {
               layer.applyFilter(handParams);
            }
         }
      }

   }

   /**
    * Selected views get the theme colour and others the primary colour; in the default style the
    * view's tint is left untouched.
    */
   public final void setViewTint(AppCompatImageView view, boolean selected) {
      if (this.typeStyle != IController.TypeStyle.DEFAULT) {
         if (selected) {
            view.setColorFilter(this.getResources().getColor(R.color.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
         } else {
            view.setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
         }
      }

   }

   /**
    * Enabled buttons get the primary colour and disabled ones the point colour, only outside the
    * default style.
    */
   public final void setButtonTint(AppCompatImageButton button, boolean enabled) {
      if (this.typeStyle != IController.TypeStyle.DEFAULT) {
         if (enabled) {
            button.setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
         } else {
            button.setColorFilter(this.getResources().getColor(R.color.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
         }
      }

   }

   @Override
   public final void onPositionSelected(int position) {
      // Stroke width is 2.5 pixels per position, for example position 4 gives 10 with a half size
      // of 5.
      float strokeWidth = (float)position * 2.5F;
      EditorCallback3 callback = this.editorCallback;
      if (callback != null) {
         SingleImageLayer layer = ((PhotoEditorActivity.EditorCallbackImpl) callback).this$0.singleEditor;
         if (layer != null) {
            layer.paintSize = strokeWidth;
            layer.halfPaintSize = strokeWidth / 2.0F;
            layer.paint.setStrokeWidth(strokeWidth);
         }
      }

   }

   static {
      INITIAL_VALUE = 0;
   }

   // Closes the panel when message 1 arrives on the main thread.
   public static final class FocusHandler extends Handler {
      /**
       * The weak reference lets the fragment be collected while messages are queued; once it is
       * cleared, handleMessage does nothing.
       */
      public final WeakReference<BlurFocusFragment> fragmentRef;

      public FocusHandler(BlurFocusFragment fragment) {
         // Bound to the main looper, so messages are handled on the UI thread whichever thread
         // sends them.
         super(Looper.getMainLooper());
         this.fragmentRef = new WeakReference(fragment);
      }

      @Override
      public final void handleMessage(Message message) {
         BlurFocusFragment fragment = this.fragmentRef.get();
         if (fragment != null) {
            // Takes the same exit as the end of OK: filters shown with the sticker layer's bitmaps
            // and the fragment passed to showFragment.
            if (message.what == 1) {
               int initialValue = BlurFocusFragment.INITIAL_VALUE;
               IController currentController = fragment.controller;
               if (currentController != null) {
                  EditorSteps stickerLayer = currentController.getStickerLayer();
                  if (stickerLayer != null) {
                     List items = stickerLayer.getBitmaps();
                     fragment.controller.showFilters(items);
                  }

                  fragment.controller.showFragment(fragment);
               }
            }
         }

      }
   }
}
