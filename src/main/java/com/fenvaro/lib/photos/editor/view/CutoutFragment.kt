/*
 * Runs a full-screen cutout editor dialog over a host image. The editor has four operate modes
 * (shut, erase, repair, shape), seek bars for brush size, offset and edge softness, undo/redo,
 * reset and save. onCreate reads the colour style from the host, and onViewCreated then binds the
 * views and starts loadData. loadData parses the shape catalogue on the IO dispatcher and hands it
 * to the two horizontal lists on the main thread. A save starts from the ok button and runs a task
 * on EditorCutoutView or ShapeView, and those views report back through the callback methods,
 * which forward the result to the host activity. onDestroyView cancels pending loads and recycles
 * the view's bitmaps.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.cutout.view.DetailView
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.lib.photos.editor.widget.EditorCutoutBgView
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView
import editor.ui.CancelOperateDialog
import editor.ui.CutoutTitleScrollListener
import editor.EditorViewListener
import app.collage.resources.CollageResources
import app.collage.resources.EditorUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext
import androidx.core.graphics.PathParser

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import model.ShapeItem
import model.CutoutShapeGroup
import model.CutoutShapeItem
import editor.adapter.CutoutShapeAdapter
import title.CutoutTitleAdapter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * One instance serves as the click, seek bar, shape list, title list, ShapeView and DetailView
 * listener, so every callback below shares the fields of this fragment. It is also the
 * CoroutineScope that loadData launches into.
 */
class CutoutFragment : DialogFragment(), CoroutineScope,
    View.OnClickListener,
    CutoutShapeAdapter.CutoutShapeListener,
    SeekBar.OnSeekBarChangeListener, CutoutTitleAdapter.CutoutTitleListener,
    ShapeView.ShapeViewListener, DetailView.DetailCallback {

    /**
     * MainScope gives a supervisor job on the main dispatcher. onDestroyView cancels only its
     * children, so the scope itself stays usable if the view is created again.
     */
    private val scope = MainScope()
    private val mTag = "CutoutFragment"

    /**
     * Only checked for null in the save callbacks, where it is then cast to EditorViewListener.
     * Whatever is assigned here must also implement that interface, or the cast throws.
     */
    @JvmField var listener: CutoutListener? = null
    /**
     * Set in onCreate only when the host activity implements IController. Its typeStyle drives all
     * theming in this class.
     */
    private var controller: IController? = null

    /**
     * Created by showConfirmDialog. It is kept so that a second request while it is showing does
     * not stack another dialog.
     */
    private var confirmDialog: CancelOperateDialog? = null

    private lateinit var cutoutMain: ConstraintLayout
    lateinit var cutoutView: EditorCutoutView
    private lateinit var cutoutBar: ProgressBar
    private lateinit var cutoutShapeView: ShapeView
    private lateinit var cutoutLast: AppCompatImageButton
    private lateinit var cutoutNext: AppCompatImageButton
    private lateinit var cutoutBgSwitch: AppCompatImageView
    private lateinit var cutoutOperate: LinearLayout
    private lateinit var cutoutAdjust: LinearLayout
    private lateinit var tvCutoutSize: AppCompatTextView
    private lateinit var cutoutSeekBar: AppCompatSeekBar
    private lateinit var tvPaintSize: AppCompatTextView
    private lateinit var llCutoutDegree: LinearLayout
    private lateinit var tvCutoutDegree: AppCompatTextView
    private lateinit var ivCutoutDegreeMore: AppCompatImageView
    private lateinit var cutoutDegreeSeekBar: AppCompatSeekBar
    private lateinit var tvDegreeSize: AppCompatTextView
    private lateinit var llCutoutOffset: LinearLayout
    private lateinit var tvCutoutOffsetSize: AppCompatTextView
    private lateinit var ivCutoutOffsetMore: AppCompatImageView
    private lateinit var cutoutOffsetSeekBar: AppCompatSeekBar
    private lateinit var tvOffsetSize: AppCompatTextView
    private lateinit var cutoutShut: AppCompatRadioButton
    private lateinit var cutoutEraser: AppCompatRadioButton
    private lateinit var cutoutRepair: AppCompatRadioButton
    private lateinit var cutoutShape: AppCompatRadioButton
    private lateinit var cutoutCancel: AppCompatImageButton
    private lateinit var cutoutReset: AppCompatRadioButton
    private lateinit var cutoutOk: AppCompatImageButton
    private lateinit var cutoutRecycler: RecyclerView
    private lateinit var cutoutRecyclerTitle: RecyclerView
    private lateinit var llCutoutShape: LinearLayout
    private lateinit var cutoutBgView: EditorCutoutBgView
    private lateinit var cutoutBottom: ConstraintLayout
    private lateinit var llRadioGroup: LinearLayout

    @Volatile var cutoutGroups = ArrayList<CutoutShapeGroup>()
    /**
     * Flat list of every shape in group order, so a group's startIndex is its offset here.
     * shapePosition indexes into this list, not into a single group.
     */
    @Volatile private var shapePaths: ArrayList<CutoutShapeItem>? = ArrayList()

    /**
     * One of the OPERATE_ constants. It starts from the "key_operate_mode" argument and is passed
     * unchanged to cutoutView.setOperateMode.
     */
    private var operateMode = 0
    /**
     * Index into shapePaths of the shape shown in shape mode. onPageSelected resets it to 0.
     */
    private var shapePosition = 0
    /**
     * Index into cutoutGroups of the selected shape category. onPageSelected updates it, and the
     * shape list's scroll listener uses it to record scroll positions.
     */
    var shapeTitlePosition = 0

    private var shapeAdapter: CutoutShapeAdapter? = null
    var titleAdapter: CutoutTitleAdapter? = null

    /**
     * Stays true except while a save is in progress. The ok branch sets it false, and
     * onProcessingDone or onEraseToggled sets it true again. While false, cancel, back and ok are
     * all ignored.
     */
    private var canSave: Boolean? = true

    /**
     * True until the first applyLoadedShapes call. This makes setCutoutParameter(null) run once
     * per fragment instance.
     */
    private var initialized = true
    /** Set by the title strip's scroll listener: true while it scrolls forward. */
    var isReady = false
    private var shapesLoaded = false
    private var isFirstShow = true
    /**
     * Chooses which adjustment row shows in erase and repair modes: true shows the offset row,
     * false shows the degree (gradient) row. Tapping either row's label flips it.
     */
    private var offsetMode = true
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While true, onProgressChanged
     * updates only the bar being dragged; otherwise it re-applies all three bars.
     */
    private var trackingTouch = false
    /**
     * History code that comes from cutoutView.undo/redo or onProgressChanged2 and is mapped by
     * updateUndoRedoState. The initial 3 starts with both undo and redo disabled.
     */
    private var historyState = 3
    /**
     * Always seek bar progress plus 3, so progress 0 gives a size of 3 and progress 22 gives 25.
     */
    private var paintSize = 25f
    /**
     * Overridden by the "SaveType" argument when present, and passed to cutoutView in
     * onViewCreated.
     */
    private var saveType = 4
    private var saveName = "editorCutout"

    /**
     * DEFAULT unless the host IController reports another style. Any other value switches on the
     * tinted buttons, the coloured backgrounds and the white window bars.
     */
    private var typeStyle: IController.TypeStyle =
        IController.TypeStyle.DEFAULT
    /**
     * When true, onDestroyView recycles backgroundBitmap. Leave it false if the caller still uses
     * that bitmap afterwards.
     */
    @JvmField var ownsBackground = false
    /**
     * These four colours are only applied when typeStyle is not DEFAULT. onCreate replaces them
     * for the WHITE style; other styles keep these black-and-white values.
     */
    private var textColor = Color.BLACK
    private var backgroundColor = Color.WHITE
    private var thumbColor = Color.BLACK
    private var trackColor = Color.BLACK
    /**
     * Image handed to both cutoutView and cutoutShapeView in applyLoadedShapes. It may be null,
     * and it is passed on unchanged.
     */
    @JvmField var backgroundBitmap: Bitmap? = null

    /**
     * Set by the ok button. The save callbacks forward results to the host only when it is true,
     * so a callback that fires outside a user-started save is ignored.
     */
    private var isSaving = false

    /**
     * Attached to the loadData coroutine, so an exception while parsing or applying shapes is
     * logged instead of crashing the app.
     */
    private val exceptionHandler = CutoutExceptionHandler()

    /**
     * Uses the transparent editor dialog theme. onStart then sizes and positions the window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(
            requireContext(),
            R.style.EditorDialogTransparent
        )
    }

    /**
     * Keeps the four mode buttons, the undo/redo/reset buttons and the adjustment rows consistent
     * with one mode. A mode value outside the four constants changes nothing. The onClick branches
     * set the remaining views (operate row, shape list, which canvas is visible) themselves.
     */
    private fun applyOperateMode(mode: Int)
    {
        when(mode)
        {
            // Shut mode hides the brush-size row, shows both adjustment rows, disables their
            // labels and hides their expand arrows, so the rows are shown but inert.
            OPERATE_SHUT ->
            {
                cutoutShut.isSelected = true
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.GONE
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = false
                tvCutoutOffsetSize.isEnabled = false
                ivCutoutOffsetMore.visibility = View.GONE
                ivCutoutDegreeMore.visibility = View.GONE

                tintButton(cutoutShut, true, 1)
                tintButton(cutoutEraser, false, 1)
                tintButton(cutoutShape, false, 1)
                tintButton(cutoutRepair, false, 1)
            }
            // Erase and repair make identical layout changes and differ only in which button is
            // selected and tinted.
            OPERATE_ERASE ->
            {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = true
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutOffsetMore.visibility = View.VISIBLE
                ivCutoutDegreeMore.visibility = View.VISIBLE

                cutoutAdjust.visibility = View.VISIBLE

                // Only one of the two adjustment rows is visible at a time; offsetMode picks which
                // one.
                if (offsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }

                tintButton(cutoutShut, false, 1)
                tintButton(cutoutEraser, true, 1)
                tintButton(cutoutShape, false, 1)
                tintButton(cutoutRepair, false, 1)
            }
            // Shape mode hides undo, redo, reset and the degree row. It does not touch
            // cutoutAdjust or the offset row; the shape branch of onClick hides the whole operate
            // bar instead.
            OPERATE_SHAPE ->
            {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = true
                cutoutLast.visibility = View.GONE
                cutoutNext.visibility = View.GONE
                cutoutReset.visibility = View.GONE
                llCutoutDegree.visibility = View.GONE

                tintButton(cutoutShut, false, 1)
                tintButton(cutoutEraser, false, 1)
                tintButton(cutoutShape, true, 1)
                tintButton(cutoutRepair, false, 1)
            }
            OPERATE_REPAIR ->
            {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = true
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutDegreeMore.visibility = View.VISIBLE
                ivCutoutOffsetMore.visibility = View.VISIBLE

                if (offsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }

                tintButton(cutoutShut, false, 1)
                tintButton(cutoutEraser, false, 1)
                tintButton(cutoutShape, false, 1)
                tintButton(cutoutRepair, true, 1)
            }
        }
    }

    /**
     * In the DEFAULT style only the text colour changes (theme colour or white). Other styles also
     * tint the compound drawable at index, in Android's left, top, right, bottom order. The mode
     * buttons use 1 (top). The reset button is tinted with 0 in onViewCreated and with 1 in
     * onClick.
     */
    private fun tintButton(button: AppCompatRadioButton, selected: Boolean, index: Int) {
        when(typeStyle) {
            IController.TypeStyle.DEFAULT -> {
                if (selected) {
                    button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_theme_color))
                } else {
                    button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.editor_white))
                }
            }

            else -> {
                // If there is no drawable at that index, the method returns before changing the
                // text colour as well.
                val drawable = button.compoundDrawables[index] ?: return
                if (selected) {
                    button.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.editor_text_top_icon_select_color)
                    )
                    drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(requireContext(), R.color.editor_text_top_icon_select_color),
                        BlendModeCompat.SRC_ATOP
                    )
                } else {
                    button.setTextColor(textColor)
                    drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        textColor,
                        BlendModeCompat.SRC_ATOP
                    )
                }
            }
        }
    }

    /**
     * SRC_ATOP recolours the drawable's pixels while keeping its alpha, so the thumb and track
     * keep their shapes and take on the style colours.
     */
    private fun tintSeekBar(seekBar: SeekBar) {
        seekBar.thumb.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                thumbColor,
                BlendModeCompat.SRC_ATOP
            )
        seekBar.progressDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                trackColor,
                BlendModeCompat.SRC_ATOP
            )
    }

    /**
     * cutoutLast is undo and cutoutNext is redo. State 1 enables only redo, 2 enables only undo, 3
     * enables neither, and any other value (0, for example) enables both.
     */
    private fun updateUndoRedoState() {
        when (historyState) {
            1 -> {
                cutoutNext.isEnabled = true
                cutoutLast.isEnabled = false
            }
            2 -> {
                cutoutNext.isEnabled = false
                cutoutLast.isEnabled = true
            }
            3 -> {
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = false
            }
            else -> {
                cutoutLast.isEnabled = true
                cutoutNext.isEnabled = true
            }
        }
    }

    fun showConfirmDialog() {
        // A new dialog is built on each call unless the previous one is still showing or the
        // fragment has no activity. The dialog takes typeStyle at creation time.
        if (confirmDialog != null && (activity == null || confirmDialog!!.isShowing)) {
            return
        }
        confirmDialog = CancelOperateDialog(
            requireActivity(),
            typeStyle
        )
        // Confirming closes this whole fragment through the dismiss override, then the dialog.
        confirmDialog!!.listener = CancelOperateDialog.DiscardListener {
            // dismiss here is this fragment's own override below, which tolerates a missing
            // fragment manager.
            dismiss()
            confirmDialog!!.dismiss()
        }
        confirmDialog!!.show()
    }

    /**
     * ShapeView callback. When a user-started save is running, it finishes the save with no path
     * and the inverted background switch state, then passes savePath to the host activity's
     * onCutoutSaved.
     */
    override fun onShapeSaved(savePath: String?, cutoutSave: ShapeItem?) {
        if (isSaving && listener != null) {
            cutoutView.finishSave(null, !cutoutBgSwitch.isSelected)
            (listener as EditorViewListener).activity.onCutoutSaved(savePath)
        }
    }

    /**
     * Same flow as onShapeSaved, except that the path goes into finishSave as well as to the host
     * activity.
     */
    override fun onPathSelected(path: String?) {
        if (isSaving && listener != null) {
            cutoutView.finishSave(path, !cutoutBgSwitch.isSelected)
            (listener as EditorViewListener).activity.onCutoutSaved(path)
        }
    }

    /**
     * The view reports that work has ended. Hiding the progress bar and setting canSave lets ok,
     * cancel and back respond again.
     */
    override fun onProcessingDone() {
        cutoutBar.visibility = View.GONE
        canSave = true

        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
        }
    }

    /**
     * Does the same reset of the progress bar and canSave as onProcessingDone.
     */
    override fun onEraseToggled(erase: Boolean) {
        cutoutBar.visibility = View.GONE
        canSave = true

        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
        }
    }

    /**
     * These DetailView and ShapeView callbacks need no action here.
     */
    override fun onCancel() {}

    override fun onUndo() {}

    override fun onCutoutFinished() {}

    /**
     * Runs every time the dialog is started. It makes the window fill the display, anchors it to
     * the bottom and gives it the input-method slide animation. The non-DEFAULT style also removes
     * the dim behind the dialog and turns the activity's status and navigation bars white.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            if (typeStyle == IController.TypeStyle.DEFAULT) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val wlp = window.attributes
                // Width and height come from the default display's metrics, so the dialog matches
                // the full screen size rather than the content area.
                val mDisplayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
                val windowWidth = mDisplayMetrics.widthPixels
                val windowHeight = mDisplayMetrics.heightPixels
                wlp.width = windowWidth
                wlp.height = windowHeight
                wlp.gravity = Gravity.BOTTOM
                wlp.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = wlp
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val wlp = window.attributes
                val mDisplayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
                val windowWidth = mDisplayMetrics.widthPixels
                val windowHeight = mDisplayMetrics.heightPixels
                wlp.width = windowWidth
                wlp.height = windowHeight
                wlp.gravity = Gravity.BOTTOM
                wlp.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = wlp
                val barColor = ContextCompat.getColor(requireActivity(), R.color.white)
                requireActivity().window.statusBarColor = barColor
                requireActivity().window.navigationBarColor = barColor
            }
        }
    }

    /**
     * The order matters. The arguments must be read before saveType, saveName and operateMode are
     * used; the views must be bound before applyOperateMode; and both adapters must exist before
     * loadData, because applyLoadedShapes dereferences them with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            // Argument keys and defaults: "SaveType" (4), "SaveName" (the current saveName) and
            // "key_operate_mode" (the current operateMode, initially OPERATE_SHUT).
            saveType = arguments.getInt("SaveType", 4)
            saveName = arguments.getString("SaveName", saveName)
            operateMode = arguments.getInt("key_operate_mode", operateMode)
        }

        cutoutMain = requireView().findViewById(R.id.editor_cutout_main)
        cutoutView = requireView().findViewById(R.id.editor_cutout_view)
        cutoutBar = requireView().findViewById(R.id.editor_cutout_bar)
        cutoutShapeView = requireView().findViewById(R.id.editor_cutout_shape_view)
        cutoutLast = requireView().findViewById(R.id.editor_cutout_last)
        cutoutNext = requireView().findViewById(R.id.editor_cutout_next)
        cutoutBgSwitch = requireView().findViewById(R.id.editor_cutout_bg_switch)
        cutoutOperate = requireView().findViewById(R.id.editor_cutout_operate)
        cutoutAdjust = requireView().findViewById(R.id.editor_cutout_adjust)
        tvCutoutSize = requireView().findViewById(R.id.editor_cutout_size)
        cutoutSeekBar = requireView().findViewById(R.id.editor_cutout_seekBar)
        tvPaintSize = requireView().findViewById(R.id.editor_paint_size)
        llCutoutDegree = requireView().findViewById(R.id.editor_cutout_degree)
        tvCutoutDegree = requireView().findViewById(R.id.editor_cutout_degree_size)
        ivCutoutDegreeMore = requireView().findViewById(R.id.editor_cutout_degree_more)
        cutoutDegreeSeekBar = requireView().findViewById(R.id.editor_cutout_degree_seekBar)
        tvDegreeSize = requireView().findViewById(R.id.editor_degree_size)
        llCutoutOffset = requireView().findViewById(R.id.editor_cutout_offset)
        tvCutoutOffsetSize =
            requireView().findViewById(R.id.editor_cutout_offset_size)
        ivCutoutOffsetMore = requireView().findViewById(R.id.editor_cutout_offset_more)
        cutoutOffsetSeekBar =
            requireView().findViewById(R.id.editor_cutout_offset_seekBar)
        tvOffsetSize = requireView().findViewById(R.id.editor_offset_size)
        cutoutShut = requireView().findViewById(R.id.editor_cutout_shut)
        cutoutEraser = requireView().findViewById(R.id.editor_cutout_eraser)
        cutoutRepair = requireView().findViewById(R.id.editor_cutout_repair)
        cutoutShape = requireView().findViewById(R.id.editor_cutout_shape)
        cutoutCancel = requireView().findViewById(R.id.editor_cutout_cancel)
        cutoutReset = requireView().findViewById(R.id.editor_cutout_reset)
        cutoutOk = requireView().findViewById(R.id.editor_cutout_ok)
        cutoutRecycler = requireView().findViewById(R.id.editor_cutout_recycler)
        cutoutRecyclerTitle = requireView().findViewById(R.id.editor_cutout_recycler_title)
        llCutoutShape = requireView().findViewById(R.id.ll_cutout_shape)
        cutoutBgView = requireView().findViewById(R.id.editor_cutout_bg_view)
        cutoutBottom = requireView().findViewById(R.id.editor_cutout_bottom)
        llRadioGroup = requireView().findViewById(R.id.cutout_radio_group)

        cutoutLast.setOnClickListener(this)
        cutoutNext.setOnClickListener(this)
        cutoutBgSwitch.setOnClickListener(this)
        cutoutShut.setOnClickListener(this)
        cutoutEraser.setOnClickListener(this)
        cutoutRepair.setOnClickListener(this)
        cutoutShape.setOnClickListener(this)
        cutoutCancel.setOnClickListener(this)
        cutoutReset.setOnClickListener(this)
        cutoutOk.setOnClickListener(this)
        cutoutBgView.setOnClickListener(this)
        cutoutView.setCutoutViewListener(this)
        tvCutoutOffsetSize.setOnClickListener(this)
        tvCutoutDegree.setOnClickListener(this)
        cutoutShapeView.setShapeViewListener(this)
        cutoutSeekBar.setOnSeekBarChangeListener(this)
        cutoutOffsetSeekBar.setOnSeekBarChangeListener(this)
        cutoutDegreeSeekBar.setOnSeekBarChangeListener(this)

        // Non-DEFAULT styles recolour every label, icon, seek bar and panel with the colours
        // chosen in onCreate, and switch undo/redo to white icons.
        if (typeStyle != IController.TypeStyle.DEFAULT)
        {
            tvCutoutSize.setTextColor(textColor)
            tintSeekBar(cutoutSeekBar)
            tintSeekBar(cutoutOffsetSeekBar)
            tintSeekBar(cutoutDegreeSeekBar)
            tvPaintSize.setTextColor(textColor)
            tvCutoutOffsetSize.setTextColor(textColor)
            ivCutoutOffsetMore.setColorFilter(textColor)
            tvOffsetSize.setTextColor(textColor)
            cutoutCancel.setColorFilter(textColor)
            cutoutReset.setTextColor(textColor)
            cutoutOk.setColorFilter(textColor)
            tvCutoutDegree.setTextColor(textColor)
            tvDegreeSize.setTextColor(textColor)
            llCutoutShape.setBackgroundColor(backgroundColor)
            ivCutoutDegreeMore.setColorFilter(textColor)
            cutoutMain.setBackgroundColor(backgroundColor)
            cutoutBottom.setBackgroundColor(backgroundColor)
            llRadioGroup.setBackgroundColor(backgroundColor)
            cutoutOperate.setBackgroundColor(backgroundColor)

            tintButton(cutoutReset, false, 0)
            cutoutNext.setImageResource(R.drawable.editor_btn_redo_white)
            cutoutLast.setImageResource(R.drawable.editor_btn_undo_white)
        } else {
            // The DEFAULT style paints the activity's status and navigation bars with the editor
            // primary colour while the editor is shown.
            val barColor = ContextCompat.getColor(requireActivity(), R.color.editor_colorPrimary)
            requireActivity().window.statusBarColor = barColor
            requireActivity().window.navigationBarColor = barColor
        }

        // Back key behaves like the cancel button
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // The back key is consumed on ACTION_UP in every case. The confirm dialog opens
                // only when canSave is true, so during a save back does nothing. ACTION_DOWN and
                // other keys return false and pass through.
                if (canSave == true) {
                    showConfirmDialog()
                }
                true
            } else {
                false
            }
        }

        val pref = PreferenceManager.getDefaultSharedPreferences(activity)
        pref.getBoolean("key_is_first_load", true)

        val options = RequestOptions().transform(
            MultiTransformation(
                CenterCrop(),
                RoundedCorners(20)
            )
        )

        Glide
            .with(this)
            .asDrawable()
            .apply(options)

        // Horizontal list of individual shapes. Its selection is driven by onClick, onReset and
        // onShapeSelected through selectedIndex and previousIndex.
        shapeAdapter = CutoutShapeAdapter(activity)
        val layoutManage = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        cutoutRecycler.layoutManager = layoutManage
        cutoutRecycler.adapter = shapeAdapter
        shapeAdapter!!.listener = this

        // Stores the first visible shape as the current group's scrollPosition, which
        // onPageSelected uses later to restore the list when returning to that group.
        cutoutRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // cutoutGroups is empty until loading finishes, so this check prevents an index
                // error from scrolls that happen earlier.
                if (shapeTitlePosition < cutoutGroups.size) {
                    cutoutGroups[shapeTitlePosition].scrollPosition =
                        layoutManager.findFirstVisibleItemPosition()
                }
            }
        })

        // This second scroll listener drives isReady, as described on that field.
        cutoutRecycler.addOnScrollListener(CutoutTitleScrollListener(this))

        // Horizontal list of category titles. Selecting a title reaches onPageSelected.
        titleAdapter = CutoutTitleAdapter(activity)
        val layoutManage2 = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        cutoutRecyclerTitle.layoutManager = layoutManage2
        cutoutRecyclerTitle.adapter = titleAdapter
        titleAdapter!!.listener = this

        val windowManager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        cutoutView.setSaveType(saveType)
        cutoutView.setSaveName(saveName)
        cutoutShapeView.setSaveName(saveName)
        // Uses the seek bar's initial progress with the same plus-3 rule as onProgressChanged, so
        // the label and the brush agree from the start.
        paintSize = cutoutSeekBar.progress.toFloat() + 3f
        tvPaintSize.text = paintSize.toInt().toString()
        cutoutView.setPaintSize(paintSize)
        cutoutView.setDrawMode(true)
        cutoutView.invalidate()

        // DEFAULT starts with the switch selected, which in onClick corresponds to the patterned
        // background. Other styles start unselected and show the white background right away.
        if (typeStyle === IController.TypeStyle.DEFAULT) {
            cutoutBgSwitch.isSelected = true
        } else {
            cutoutBgSwitch.isSelected = false
            cutoutBgSwitch.isSelected = false
            val bg = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg_white)
            cutoutBgView.setCutoutBackgroundBitmap(bg)
        }

        // The size row starts invisible; applyOperateMode then shows it for erase and repair, or
        // removes it for shut.
        cutoutAdjust.visibility = View.INVISIBLE
        // historyState is still 3 here, so both undo and redo start disabled.
        updateUndoRedoState()

        applyOperateMode(operateMode)
        cutoutView.setOperateMode(operateMode)
        // Stays visible until applyLoadedShapes hides it once the shapes and image are in place.
        cutoutBar.visibility = View.VISIBLE

        loadData()

        // Without an on-screen navigation bar, the bottom panel gets a 20 dp margin instead.
        if (!CollageResources.ScreenUtils.hasNavigationBar(requireActivity())) {
            val lp = cutoutBottom.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = EditorUtils.dpToPx(requireContext(), 20f)
            cutoutBottom.layoutParams = lp
        }
    }

    /**
     * Parsing runs on the IO dispatcher, and the results are applied on Main. withContext checks
     * for cancellation, so if onDestroyView cancels this job while parsing is under way,
     * applyLoadedShapes does not run against a destroyed view.
     */
    private fun loadData() {
        launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                loadShapeGroups()
            }

            withContext(Dispatchers.Main) {
                applyLoadedShapes()
            }
        }
    }

    /**
     * Builds one group for each of the six path-data string arrays, pairing it with
     * CollageResources.shapeIcons and shapeTitles at the same index. The icon array sets each
     * group's size, so each path array needs at least that many entries; otherwise indexing throws
     * and exceptionHandler logs it. Both fields are assigned only at the end, so readers never see
     * a partly built list.
     */
    private fun loadShapeGroups() {
        val paths = arrayOf(
            resources.getStringArray(R.array.cutout_shape_base),
            resources.getStringArray(R.array.cutout_shape_animal),
            resources.getStringArray(R.array.cutout_shape_plant),
            resources.getStringArray(R.array.cutout_shape_letter),
            resources.getStringArray(R.array.cutout_shape_vehicle),
            resources.getStringArray(R.array.cutout_shape_fruit)
        )

        // From here on this local shadows the fragment's resources property within this method.
        val resources = CollageResources.shapeIcons
        var start = 0

        val groups = ArrayList<CutoutShapeGroup>()

        // One group per shape category; startIndex is the group's offset in the flat shape list
        for (i in 0 until paths.size) {
            val res = resources[i]
            val cutoutGroup = CutoutShapeGroup()
            cutoutGroup.title = CollageResources.shapeTitles[i]
            val cutoutShapeItems = ArrayList<CutoutShapeItem>()

            val r = paths[i]
            // PathParser turns each SVG path-data string into an android.graphics.Path for use by
            // the shape view.
            for (n in res.indices) {
                val cutoutShapeItem = CutoutShapeItem()
                cutoutShapeItem.path = PathParser.createPathFromPathData(r[n])
                cutoutShapeItem.iconRes = res[n]
                cutoutShapeItems.add(cutoutShapeItem)
            }

            // Running offset: if the first two groups have 10 and 8 icons, their startIndex values
            // are 0 and 10, and the flat list holds 18 items.
            cutoutGroup.startIndex = start
            start += res.size
            cutoutGroup.cutoutShapeItem = cutoutShapeItems
            groups.add(cutoutGroup)
        }

        // Flattening in group order keeps each group's items at positions startIndex through
        // startIndex + size - 1.
        val items = ArrayList<CutoutShapeItem>()
        for (item in groups) {
            items.addAll(item.cutoutShapeItem)
        }
        // shapePaths is written before cutoutGroups, so once the main thread sees the new groups
        // it also sees the matching flat list.
        shapePaths = items
        cutoutGroups = groups
    }

    /**
     * Runs on the main thread after loadShapeGroups. It fills the title list with the groups and
     * the shape list with the flat shapes, and gives the host image to both canvases. It then
     * hides the progress bar, applies the one-time cutout parameter reset and turns AI mode off.
     */
    private fun applyLoadedShapes() {
        val titleAdapter = this.titleAdapter!!
        val groups = cutoutGroups
        if (groups != null) {
            titleAdapter.items.clear()
            titleAdapter.items.addAll(groups)
            titleAdapter.notifyDataSetChanged()
        }

        shapesLoaded = true
        val original = backgroundBitmap

        if (shapePaths != null) {
            val shapeAdapter = this.shapeAdapter!!
            val paths = shapePaths
            if (paths != null) {
                shapeAdapter.items.clear()
                shapeAdapter.items.addAll(paths)
                shapeAdapter.notifyDataSetChanged()
            }
        }

        // Passes backgroundBitmap as it is, so a host that never set it passes null to both views.
        cutoutView.setBitmap(original)
        cutoutShapeView.setBitmap(original)
        cutoutBar.visibility = View.GONE

        if (initialized) {
            cutoutView.setCutoutParameter(null)
            initialized = false
        }
        cutoutView.setUseAi(false)
    }

    /**
     * Every launch from this fragment runs in MainScope's context, so it uses the main dispatcher
     * and the supervisor job that onDestroyView cancels.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The cutout view reports a new history state after an edit. Selecting the reset button marks
     * that there is something to reset.
     */
    override fun onProgressChanged2(state: Int) {
        historyState = state
        cutoutReset.isSelected = true
        updateUndoRedoState()
    }

    /**
     * Clears the shape list selection: the old index is kept in previousIndex, selectedIndex
     * becomes -1, and the old item is redrawn.
     */
    override fun onReset() {
        if (shapeAdapter != null) {
            val lastPosition = shapeAdapter!!.selectedIndex
            shapeAdapter!!.previousIndex = lastPosition
            shapeAdapter!!.selectedIndex = -1
            shapeAdapter!!.notifyItemChanged(lastPosition)
            shapeAdapter!!.notifyItemChanged(shapeAdapter!!.selectedIndex)
        }
    }

    /**
     * Cancels any running load first, then recycles each of cutoutView's four working bitmaps that
     * is still alive and clears the reference. backgroundBitmap is recycled only when
     * ownsBackground says this fragment owns it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scope.coroutineContext.cancelChildren()

        if (cutoutView.cacheBitmap != null && !cutoutView.cacheBitmap!!.isRecycled) {
            cutoutView.cacheBitmap!!.recycle()
            cutoutView.cacheBitmap = null
        }
        if (cutoutView.cutBitmap != null && !cutoutView.cutBitmap!!.isRecycled) {
            cutoutView.cutBitmap!!.recycle()
            cutoutView.cutBitmap = null
        }
        if (cutoutView.aiBitmap != null && !cutoutView.aiBitmap!!.isRecycled) {
            cutoutView.aiBitmap!!.recycle()
            cutoutView.aiBitmap = null
        }
        if (cutoutView.maskBitmap != null && !cutoutView.maskBitmap!!.isRecycled) {
            cutoutView.maskBitmap!!.recycle()
            cutoutView.maskBitmap = null
        }

        if (listener != null) {
        }

        if (ownsBackground && backgroundBitmap != null && !backgroundBitmap!!.isRecycled) {
            backgroundBitmap!!.recycle()
            backgroundBitmap = null
        }
    }

    /**
     * Dispatches on the view id. Undo, redo, the mode switches and ok do nothing while cutoutView
     * reports isBusy, so they cannot interrupt work in progress.
     */
    override fun onClick(view: View?) {
        val id = view!!.id
        if (id == R.id.editor_cutout_last) {
            if (cutoutView.isBusy) {
                return
            }
            // undo and redo return the new history code, which then decides which of the two
            // buttons stays enabled.
            historyState = cutoutView.undo()
            updateUndoRedoState()
            cutoutView.setDrawMode(true)
        } else if (id == R.id.editor_cutout_next) {
            if (cutoutView.isBusy) {
                return
            }
            historyState = cutoutView.redo()
            updateUndoRedoState()
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
        } else if (id == R.id.editor_cutout_bg_switch) {
            // Each tap flips the switch and decodes a fresh bitmap: selected shows the patterned
            // background, unselected the white one. When the cutout view already has a source
            // image, the same bitmap is also tiled across its background with REPEAT in both
            // directions.
            val bg: Bitmap?
            if (cutoutBgSwitch.isSelected) {
                cutoutBgSwitch.isSelected = false
                bg = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.editor_cutout_bg_white
                )
            } else {
                cutoutBgSwitch.isSelected = true
                bg = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg)
            }
            cutoutBgView.setCutoutBackgroundBitmap(bg)
            if (cutoutView.sourceBitmap != null) {
                val drawable = BitmapDrawable(cutoutView.context.resources, bg)
                cutoutView.backgroundDrawable = drawable
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                drawable.setDither(true)
                cutoutView.invalidate()
            }
        } else if (id == R.id.editor_cutout_shut) {
            // Shut mode disables the brush-size bar and shows the cutout canvas instead of the
            // shape view.
            if (cutoutView.isBusy) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            llCutoutShape.visibility = View.GONE
            operateMode = OPERATE_SHUT
            cutoutSeekBar.isEnabled = false
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyOperateMode(operateMode)
        } else if (id == R.id.editor_cutout_eraser) {
            if (cutoutView.isBusy) {
                return
            }
            // Erase and repair enable the brush-size bar and show the cutout canvas; apart from
            // the mode value they are set up the same way.
            cutoutOperate.visibility = View.VISIBLE
            operateMode = OPERATE_ERASE
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyOperateMode(operateMode)
        } else if (id == R.id.editor_cutout_repair) {
            if (cutoutView.isBusy) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            operateMode = OPERATE_REPAIR
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutView.setOperateMode(operateMode)
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyOperateMode(operateMode)
        } else if (id == R.id.editor_cutout_shape) {
            if (cutoutView.isBusy) {
                return
            }
            // Shape mode hides the operate bar and background switch, shows the shape list and
            // swaps the cutout canvas for the shape view. The operate bar is made invisible, not
            // gone, so it keeps its space.
            cutoutOperate.visibility = View.INVISIBLE
            operateMode = OPERATE_SHAPE
            llCutoutShape.visibility = View.VISIBLE
            cutoutBgSwitch.visibility = View.GONE
            cutoutView.setOperateMode(operateMode)

            // Both indexes are checked because the shapes may still be loading. Until they load,
            // the shape view keeps whatever path it had.
            if (cutoutGroups != null && shapeTitlePosition < cutoutGroups.size) {
                if (shapePaths != null
                    && shapePosition < shapePaths!!.size) {
                    cutoutShapeView.setShapePath(shapePaths!![shapePosition].path)
                }
            }

            // Moves the list highlight to shapePosition and redraws both the old and the new item,
            // so exactly one item appears selected.
            val lastPosition = shapeAdapter!!.selectedIndex
            shapeAdapter!!.previousIndex = lastPosition
            shapeAdapter!!.selectedIndex = shapePosition
            shapeAdapter!!.notifyItemChanged(lastPosition)
            shapeAdapter!!.notifyItemChanged(shapeAdapter!!.selectedIndex)
            applyOperateMode(operateMode)
            cutoutShapeView.visibility = View.VISIBLE
            cutoutView.visibility = View.INVISIBLE
        } else if (id == R.id.editor_cutout_cancel) {
            // Ignored while a save is in progress.
            if (!canSave!!) {
                return
            }
            showConfirmDialog()
        } else if (id == R.id.editor_cutout_reset) {
            // Puts cutoutView back to its initial state. AI mode is cleared; the cut and AI
            // bitmaps, history, applied data and strokes are dropped; zoom, offset and scale are
            // reset; and the source bitmap is loaded again. Undo and redo are disabled directly,
            // and historyState keeps its old value until the next edit or undo reports a new one.
            tintButton(cutoutReset, false, 1)
            cutoutReset.isSelected = false
            cutoutLast.isEnabled = false
            cutoutNext.isEnabled = false
            cutoutView.invalidate()
            cutoutView.setDrawMode(true)
            cutoutView.setUseAi(false)
            cutoutView.cutBitmap = null
            cutoutView.firstLayout = true
            cutoutView.aiBitmap = null
            cutoutView.historyIndex = 0
            cutoutView.strokePath.reset()
            cutoutView.clearPaths()
            cutoutView.historyData.clear()
            cutoutView.appliedData.clear()
            cutoutView.bitmapMatrix.reset()
            cutoutView.zoomScale = 1.0f
            cutoutView.imageOffsetX = 0.0f
            cutoutView.imageOffsetY = 0.0f
            cutoutView.imageScale = 1.0f
            cutoutView.setScale(1.0f)
            // The pivot moves to the view's centre: a 1080 by 1920 view gets a pivot of (540,
            // 960), so later scaling happens around the middle.
            val radiusX: Int = cutoutView.width / 2
            val radiusY: Int = cutoutView.height / 2
            cutoutView.setPivotX(radiusX.toFloat())
            cutoutView.setPivotY(radiusY.toFloat())
            cutoutView.setBitmap(cutoutView.sourceBitmap)
            cutoutView.invalidate()
        } else if (id == R.id.editor_cutout_ok) {
            // A save starts only when the view is idle, canSave is true, the progress bar is
            // hidden and the tap passes the debounce check.
            if (cutoutView.isBusy) {
                return
            }
            if (!canSave!!) {
                return
            }
            if (cutoutBar.visibility != View.VISIBLE) {
                // Ignore taps that come within 500 ms of the previous one
                val currentTimeMillis = System.currentTimeMillis()
                // Every tap updates lastClickTime, even an ignored one. Taps at 1000, 1400 and
                // 1800 ms are each 400 ms apart, so only the first starts a save.
                val isClick = currentTimeMillis - EditorUtils.lastClickTime >= 500
                EditorUtils.lastClickTime = currentTimeMillis

                if (isClick) {
                    isSaving = true
                    cutoutBar.visibility = View.VISIBLE
                    cutoutView.setSave(true)

                    // Shape mode saves through the shape view's task, and every other mode through
                    // the cutout view's. Each task runs only when that view's result code is 0.
                    // canSave stays false until onProcessingDone or onEraseToggled.
                    if (operateMode == OPERATE_SHAPE) {
                        if (cutoutShapeView.cutoutResult == 0) {
                            cutoutShapeView.CutoutTask().execute()
                        }
                    } else if (cutoutView.nativeResult == 0) {
                        cutoutView.SaveTask().execute()
                    }

                    canSave = false
                }
            }
        } else if (id == R.id.editor_cutout_offset_size) {
            // Tapping the offset label switches to the degree row; tapping the degree label below
            // switches back. offsetMode is updated so later mode changes keep the choice.
            offsetMode = false
            llCutoutDegree.visibility = View.VISIBLE
            llCutoutOffset.visibility = View.GONE
        } else if (id == R.id.editor_cutout_degree_size) {
            offsetMode = true
            llCutoutDegree.visibility = View.GONE
            llCutoutOffset.visibility = View.VISIBLE
        }
    }

    /**
     * While the user drags, only the moved bar is applied, and the size and offset bars show a
     * point preview. Any other progress change re-applies all three bars. The offset is passed
     * negated in both paths. The degree becomes a gradient width by integer division, so a
     * progress of 10 gives 3.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (trackingTouch) {
            if (seekBar!!.id == R.id.editor_cutout_seekBar) {
                cutoutView.setShowPoint(true)
                paintSize = (progress + 3).toFloat()
                cutoutView.setPaintSize(paintSize)
                cutoutView.invalidate()
                tvPaintSize.text = paintSize.toInt().toString()
            } else if (seekBar.id == R.id.editor_cutout_offset_seekBar) {
                cutoutView.setShowPoint(true)
                cutoutView.setOffset(EditorUtils.dpToPx(activity, (-seekBar.progress).toFloat()).toFloat())
                tvOffsetSize.text = "" + seekBar.progress
            } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
                cutoutView.setGradientWidth(progress / 3)
                tvDegreeSize.text = progress.toString()
            }
        } else {
            paintSize = (cutoutSeekBar.progress + 3).toFloat()
            cutoutView.setPaintSize(paintSize)
            tvPaintSize.text = paintSize.toInt().toString()

            val offsetProgress = cutoutOffsetSeekBar.progress
            cutoutView.setOffset(-EditorUtils.dpToPx(activity, offsetProgress.toFloat()).toFloat())
            tvOffsetSize.text = "" + offsetProgress

            val degreeProgress = cutoutDegreeSeekBar.progress
            cutoutView.setGradientWidth(degreeProgress / 3)
            tvDegreeSize.text = "" + degreeProgress
            cutoutView.invalidate()
        }
    }

    /**
     * Marks that following progress changes come from a drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        trackingTouch = true
    }

    /**
     * Hides the point preview for the size and offset bars and re-applies the final value. The
     * offset branch also requires the fragment to still have an activity, because the dp
     * conversion uses it.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        trackingTouch = false
        if (seekBar!!.id == R.id.editor_cutout_offset_seekBar && activity != null) {
            cutoutView.setShowPoint(false)
            cutoutView.setOffset(EditorUtils.dpToPx(activity, (-seekBar.progress).toFloat()).toFloat())
            tvOffsetSize.text = "" + seekBar.progress
        } else if (seekBar.id == R.id.editor_cutout_seekBar) {
            cutoutView.setShowPoint(false)
            cutoutView.invalidate()
        } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
            cutoutView.setGradientWidth(seekBar.progress / 3)
            tvDegreeSize.text = seekBar.progress.toString()
        }
    }

    /**
     * arrayPosition is an index into the flat shapePaths list, not into a single group. The
     * current group and shape indexes are passed to cutoutView, and the matching path is shown on
     * the shape view. There is no bounds check, so callers must pass a valid flat index.
     */
    override fun onShapeSelected(arrayPosition: Int) {
        shapePosition = arrayPosition
        if (shapePaths != null) {
            cutoutView.setShapeTitlePosition(shapeTitlePosition)
            cutoutView.setShapePosition(shapePosition)
            cutoutShapeView.setShapePath(shapePaths!![arrayPosition].path)
        }
    }

    /**
     * Switches the shape category. shapePosition goes back to 0, and the shape list scrolls to the
     * position saved for the new group. When moving to the same or a higher group, 5 is added
     * first: a saved position of 12 becomes 17, while moving to a lower group uses 12 as it is.
     */
    override fun onPageSelected(position: Int) {
        var isLeftScroll: Boolean
        if (position < shapeTitlePosition) {
            isLeftScroll = true
        } else {
            isLeftScroll = false
        }
        shapeTitlePosition = position
        shapePosition = 0

        if (shapePaths != null) {
            // Indexes cutoutGroups directly, so position must be a valid group index once shapes
            // are loaded.
            var scrollPosition: Int = cutoutGroups[position].scrollPosition
            if (!isLeftScroll) {
                scrollPosition += 5
                cutoutRecycler.scrollToPosition(scrollPosition)

            } else {
                cutoutRecycler.scrollToPosition(scrollPosition)
            }
        }
    }

    /**
     * Dismisses only when the fragment is attached to a fragment manager, and logs instead
     * otherwise. An IllegalStateException from super.dismiss is caught and logged so that closing
     * never crashes the host.
     */
    override fun dismiss() {
        try {
            if (fragmentManager == null) {
                Log.e("TAG", "dismiss: $this not associated with a fragment manager.")
            } else {
                super.dismiss()
            }
        } catch (e: IllegalStateException) {
            Log.e("tag", "dismissAllowingStateLoss e =" + e.message)
        }
    }

    /**
     * Reads the style from the host before any view exists, so onViewCreated and onStart see the
     * final typeStyle and colours. Only WHITE replaces the four colours; any other non-DEFAULT
     * style keeps the black-on-white defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is IController) {
            controller = hostActivity
        }
        if (controller != null) {
            typeStyle = controller!!.typeStyle
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            textColor = ContextCompat.getColor(requireContext(), R.color.editor_white_mode_color)
            backgroundColor = ContextCompat.getColor(requireContext(), R.color.editor_white)
            thumbColor = ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_thumb_color)
            trackColor = ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_bg_color)
        }
    }

    /**
     * Inflates without attaching to container, as a fragment must; the framework adds the view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.editor_cutout_fragment,
            container,
            false
        )
    }

    /**
     * Registers under the CoroutineExceptionHandler key so the coroutine launched in loadData
     * finds it, and logs the failure message with this fragment's tag.
     */
    private inner class CutoutExceptionHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(mTag, "exceptionHandler " + exception.message)
        }
    }

    /**
     * Has no members here. Setting listener with it is only useful together with
     * EditorViewListener, because of the cast in the save callbacks.
     */
    interface CutoutListener

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * These values are passed through the "key_operate_mode" argument and to
         * cutoutView.setOperateMode, so changing them changes what callers and the view receive.
         */
        private const val OPERATE_SHUT = 0
        private const val OPERATE_ERASE = 1
        private const val OPERATE_SHAPE = 2
        private const val OPERATE_REPAIR = 3
    }
}
