/*
 * Drives a mosaic-painting panel for the photo editor. It shows a horizontal strip of mosaic
 * shapes: three layers built here from `mosaicIcons`, followed by the rows that the view model's
 * DAO emits. Picking a shape either enqueues a download or hands the shared `shapePaths` to the
 * activity's `singleEditor` through `applyTool(6, ...)`. Each DAO emission rebuilds the lists and
 * launches `LoadData11` on this fragment's `MainScope`; it checks the downloaded files on IO, then
 * on Main either reapplies the last selection or selects the first shape. OK turns the editor's
 * painted paths into an `EditState` for the controller, while cancel, or a view destroyed before
 * either button, restores the sticker layer. `onCreate` must run before `onViewCreated`, because
 * it resolves `controller` and `listener`.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo

import adapters.MosaicAdapter

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback
import editor.EditorPanel

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.gpuimagefilter.ImageProcess
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.photos.imageprocs.history.HistorySteps

import app.download.dao.CollageConfigDatabase
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerViewModel

import app.bitmap.EditState
import app.edit.PresetJob
import app.bitmap.PathHistoryStep

import editor.ui.EditorTouchListener
import editor.ui.SeekBarListener

import app.layout.model2.FilterLayer

import app.filter.params.CurveFilterParams

import app.filter.TimedRingBuffer

import app.collage.resources.EditorUtils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.io.File

/**
 * Serves as its own click, seek-bar, adapter-item and editor-panel listener. It is a
 * `CoroutineScope` by delegating to `coroutineScopeHolder`, so a bare `launch` inside runs on the
 * main dispatcher and is cancelled with the view.
 */
class CategoryMosaicFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, EditorPanel,
    MosaicAdapter.ItemListener, CoroutineScope {
    private lateinit var mosaicRecycler: RecyclerView
    private lateinit var mMosaicSeekbar: AppCompatSeekBar
    private lateinit var ibMosaicOk: AppCompatImageButton
    private lateinit var ibMosaicCancel: AppCompatImageButton
    private lateinit var tvMosaicTitle: AppCompatTextView
    private lateinit var ibMosaicUndo: AppCompatImageButton
    private lateinit var ibMosaicRedo: AppCompatImageButton
    private lateinit var ivMosaicCompare: AppCompatImageView
    private lateinit var mosaicSource: CollageConfigDatabase
    /**
     * Obtained in `onViewCreated`, scoped to this fragment; its `dao.getMosaics()` LiveData feeds
     * the database part of the shape list.
     */
    private var viewModel: StickerViewModel? = null
    private lateinit var ivMosaicBrush: AppCompatImageView
    private lateinit var ivMosaicEraser: AppCompatImageView
    private lateinit var tvMosaicSizeText: AppCompatTextView
    private lateinit var ivMosaicMore: AppCompatImageView
    /**
     * Shown in place of the size seek bar while `pathMode` is 1; its changes go to a
     * `SeekBarListener`, not to `onProgressChanged` here.
     */
    private lateinit var mosaicDegreeSeekbar: AppCompatSeekBar
    private lateinit var llMosaicMain: LinearLayoutCompat
    /**
     * The host activity when it implements `IController`, set in `onCreate`; while it is null, OK
     * stores no step and cancel skips restoring the stickers.
     */
    private var controller: IController? = null
    /**
     * Taken from the controller's `textCallback`. Every use casts it to `EditorCallbackImpl` to
     * reach the activity and its `singleEditor`, and both seek-bar callbacks dereference it with
     * `!!`, so they need it set.
     */
    @JvmField var listener: PhotoEditorActivity.EditorCallbackImpl? = null
    // 1: redo only, 2: undo only, 3: nothing to undo or redo, other: both
    private var historyState = 3
    private var adapter: MosaicAdapter? = null
    /** The progress of the mosaic being downloaded, 0 to 100, and whether a download is under way. */
    private var currentIndex = 0
    /**
     * Set while a `Download1` observes a RUNNING download; `LoadData11` then keeps
     * `mosaicsDefault` and reapplies the current selection instead of resetting to the first
     * shape, and clears the flag afterwards.
     */
    private var hasPendingChange = false
    /**
     * Corner radius in pixels for the rounded thumbnail transformation built in `onViewCreated`.
     */
    private var cornerRadius = 0
    /**
     * Set by both OK and cancel. If it is still false in `onDestroyView`, the panel closed some
     * other way, and the same restore as `cancelEdit` runs there.
     */
    private var finished = false
    /**
     * `MainScope` pairs a `SupervisorJob` with the main dispatcher, so one failed child does not
     * cancel the others. Only its children are cancelled in `onDestroyView`; the scope itself
     * stays usable.
     */
    private val coroutineScopeHolder = MainScope()
    /**
     * Any value other than DEFAULT recolours the panel in `onViewCreated`; WHITE also loads the
     * two colours below from resources in `onCreate`.
     */
    private var typeStyle: IController.TypeStyle = IController.TypeStyle.DEFAULT
    private var textColor = Color.BLACK
    private var backgroundColor = Color.WHITE
    /**
     * Drawable ids of the shapes built into the panel. Each one becomes the `keyIndex` of a local
     * layer, and the first becomes `shapePaths.head` when `LoadData11` picks the default.
     */
    private val mosaicIcons = intArrayOf(
        R.drawable.ic_mosaic_square,
        R.drawable.ic_mosaic_triangle,
        R.drawable.ic_mosaic_hexagon
    )
    /**
     * Snapshot of the list as last loaded. `onItemSelected` compares its `filterWidth` with
     * `mosaics` at the same position and asks the adapter to redraw the row when they differ.
     */
    private var mosaicsDefault = ArrayList<FilterLayer>()
    /**
     * The list the adapter is given, indexed by adapter position: positions 0 to 2 are the local
     * shapes, and database rows follow them.
     */
    private var mosaics = ArrayList<FilterLayer>()
    /**
     * Holds the three layers made from `mosaicIcons`, each with id -1 and `filterWidth` 0; they
     * are prepended to every database list.
     */
    private var mosaicsDownloaded = ArrayList<FilterLayer>()
    /**
     * Layers of the history's current step, copied once in `onCreate`; OK stores them as the new
     * step's `tempLayers`.
     */
    private val initialTempLayers: ArrayList<CurveFilterParams> = ArrayList()
    private var selectedPosition = 0
    /**
     * Given the MOSAIC filter id in `onViewCreated`. For a local shape, `onItemSelected` writes
     * the shape's position into `sketchStrength` and passes the object to the editor as
     * `shapePaths.items`.
     */
    private var mosaicFilterParams: CurveFilterParams? = CurveFilterParams()
    /**
     * Glide options: centre crop, then rounded corners of `cornerRadius`, sized to the square
     * `editor_dual_exposure_size`.
     */
    private var thumbnailRequest: com.bumptech.glide.request.RequestOptions? = null
    /**
     * Gathers every `EditState` made on OK; the whole list goes to `createSavePipe`.
     */
    private val stepList = ArrayList<EditState>()

    /**
     * Image size in pixels and view size, read from the fragment arguments. The defaults stay only
     * when there is no arguments bundle; a bundle missing a key yields 0 from `getInt`/`getFloat`.
     */
    private var maskWidth = 720
    private var maskHeight = 1280
    private var canvasWidth = 720f
    private var canvasHeight = 1280f
    /**
     * Carries the current shape choice to the editor: `size` holds the selected position,
     * `timestamps` a downloaded file path or "", `head` a local shape's drawable id and `items`
     * the filter params. OK reads `size` and `timestamps` back into the history step.
     */
    private var shapePaths = TimedRingBuffer()
    /**
     * Brush radius in pixels. It starts as 30 dp, is converted in `onViewCreated`, and is replaced
     * by the converted seek-bar progress while the user drags.
     */
    private var shapeRadius = 30f
    private var thumbColor = Color.BLACK
    private var bgColor = Color.BLACK
    /**
     * Handed unchanged to the `PathHistoryStep` as its bounds on OK.
     */
    private var shapeBounds = RectF()
    /**
     * 0 while the size seek bar is shown, 1 while the degree seek bar is shown; the size text and
     * the more button toggle it.
     */
    private var pathMode = 0
    var shapeDegree = 10
    /**
     * Handler passed to the `launch` of `LoadData11`, so an exception there is logged instead of
     * reaching the thread's uncaught-exception handler.
     */
    private val errorHandler = CoroutineErrorHandler()

    /**
     * Handles a tap on a row. It records the position, switches back to the brush, and stores the
     * position in `shapePaths.size`. Then a row with `filterWidth` 1 starts a download, and any
     * other row is sent to the editor as tool 6. Example: tapping position 1 (the triangle) sets
     * `sketchStrength` to 1.0 and `head` to `ic_mosaic_triangle`. Tapping a downloaded row at
     * position 4 sets `timestamps` to its file path.
     */
    override fun onItemSelected(position: Int) {

        selectedPosition = position
        val mosaic: FilterLayer = mosaics[position]
        val filterLayerDefault: FilterLayer = mosaicsDefault[position]
        // `mosaics` and `mosaicsDefault` share item objects, so a difference only appears after
        // one of the lists has been rebuilt with other items.
        if (mosaic.filterWidth != filterLayerDefault.filterWidth) {
            adapter!!.select(mosaic, position)
        }
        // Choosing a shape always ends eraser mode, both in the two toggle icons and in the
        // editor.
        if (!ivMosaicBrush.isSelected) {
            ivMosaicBrush.isSelected = true
            ivMosaicEraser.isSelected = false
            listener?.let {
                (it as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.eraserMode = false
            }
        }
        shapePaths.size = position
        // the mosaic still has to be downloaded
        if (mosaic.filterWidth == 1) {
            // `endTime` 0 means no download is queued for this row. It is set to 1 before
            // enqueueing, so a second tap while the work runs enqueues nothing. The observer puts
            // it back to 0 once the work reaches any finished state, whether succeeded, failed or
            // cancelled, and redraws the row.
            if (mosaic.endTime == 0) {
                mosaic.endTime = 1
                val workInfoLiveData =
                    DownLoadSingleFileWork.enqueueDownload(
                        activity,
                        mosaic
                    ) as LiveData<WorkInfo>
                // Bound to `viewLifecycleOwner`, so the observer is dropped when the panel's view
                // is destroyed.
                workInfoLiveData.observe(viewLifecycleOwner) { workInfo: WorkInfo? ->
                    if (workInfo != null && workInfo.state.isFinished) {
                        mosaic.endTime = 0
                        adapter?.select(mosaic, position)
                    }
                }
            }
        } else {
            val callback = listener
            if (callback != null) {
                val keyIndex: Int = mosaic.keyIndex
                // Drawable resource ids are positive, so the local shapes, whose `keyIndex` is
                // such an id, take this branch. The path is cleared so the editor uses the shape
                // rather than a file.
                if (keyIndex > 0) {
                    mosaicFilterParams!!.sketchStrength = position.toFloat()
                    shapePaths.timestamps = ""
                    shapePaths.head = keyIndex
                    shapePaths.items = mosaicFilterParams
                } else if (!TextUtils.isEmpty(mosaic.path)) {
                    shapePaths.timestamps = mosaic.path
                } else {
                    shapePaths.timestamps = ""
                }
                (callback as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.applyTool(6, shapePaths)
            }
        }
    }

    companion object {
        /**
         * `filterWidth` given to the local shapes. Value 0 matches neither the download branch (1)
         * nor the file check in `LoadData11` (2).
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Resolves the controller and callback before the view exists, so `onViewCreated` and the
     * click handlers can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity is IController) {
            controller = activity
        }
        val controller1 = controller
        if (controller1 != null) {
            typeStyle = controller1.typeStyle
            listener = controller1.textCallback
            val historySteps: HistorySteps? = controller1.historySteps
            if (historySteps != null) {
                // The layers of the step that is current when the panel opens; OK stores them as
                // the state the mosaic was painted over.
                val editState: EditState = historySteps.getCurrentStep()
                initialTempLayers.addAll(editState.layers)
            }
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            textColor = activity?.let { androidx.core.content.ContextCompat.getColor(it, R.color.editor_white_mode_color) }!!
            backgroundColor = activity?.let { androidx.core.content.ContextCompat.getColor(it, R.color.editor_white) }!!
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.editor_fragment_mosaic, viewGroup, false)
    }

    /**
     * Cancels pending coroutines first, so a `LoadData11` still running cannot touch views that
     * are gone. The restore runs only if neither OK nor cancel did it already.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        coroutineScopeHolder.coroutineContext.cancelChildren()
        if (!finished) {
            listener?.let {
                (it as PhotoEditorActivity.EditorCallbackImpl).onFinish()
            }
            controller?.let {
                val stickerLayer = it.stickerLayer
                it.showStickers(stickerLayer.bitmaps, true)
                it.showFragment(this)
            }
        }
        // Runs whether or not the panel finished through a button.
        listener?.let {
            (it as PhotoEditorActivity.EditorCallbackImpl).activity.editorView?.setWBalanceMode(false)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineScopeHolder.coroutineContext

    /**
     * Called by the editor after a new stroke. A fresh stroke can be undone and leaves nothing to
     * redo, so the state becomes 2.
     */
    override fun onPathChanged() {
        historyState = 2
        updateUndoRedoState()
    }

    /**
     * Binds the views and reads the sizes from the arguments. It builds the adapter and the three
     * local layers, then observes the database. Each emission of the DAO resets both lists and
     * launches `LoadData11`.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            maskWidth = arguments.getInt("key_image_width")
            maskHeight = arguments.getInt("key_image_height")
            canvasWidth = arguments.getFloat("key_view_width")
            canvasHeight = arguments.getFloat("key_view_height")
        }
        ivMosaicBrush = view.findViewById(R.id.editor_mosaic_brush)
        ivMosaicEraser = view.findViewById(R.id.editor_mosaic_eraser)
        mosaicRecycler = view.findViewById(R.id.editor_mosaic_recycler)
        mMosaicSeekbar = view.findViewById(R.id.editor_mosaic_seekbar)
        ibMosaicCancel = view.findViewById(R.id.editor_mosaic_cancel)
        ibMosaicOk = view.findViewById(R.id.editor_mosaic_ok)
        tvMosaicTitle = view.findViewById(R.id.editor_mosaic_title)
        ibMosaicUndo = view.findViewById(R.id.editor_mosaic_undo)
        ibMosaicRedo = view.findViewById(R.id.editor_mosaic_redo)
        ivMosaicCompare = view.findViewById(R.id.editor_mosaic_compare)
        llMosaicMain = view.findViewById(R.id.editor_mosaic_main)
        tvMosaicSizeText = view.findViewById(R.id.editor_mosaic_size_text)
        ivMosaicMore = view.findViewById(R.id.editor_mosaic_more)
        mosaicDegreeSeekbar = view.findViewById(R.id.editor_mosaic_degree_seekbar)
        ibMosaicCancel.setOnClickListener(this)
        ibMosaicOk.setOnClickListener(this)
        ivMosaicBrush.setOnClickListener(this)
        ivMosaicEraser.setOnClickListener(this)
        mMosaicSeekbar.setOnSeekBarChangeListener(this)
        ibMosaicUndo.setOnClickListener(this)
        ibMosaicRedo.setOnClickListener(this)
        ivMosaicCompare.setOnClickListener(this)
        tvMosaicSizeText.setOnClickListener(this)
        ivMosaicMore.setOnClickListener(this)
        ivMosaicCompare.setOnTouchListener(EditorTouchListener(this))
        val context = requireContext()
        thumbColor =
            androidx.core.content.ContextCompat.getColor(context, R.color.editor_white_mode_seekbar_thumb_color)
        bgColor =
            androidx.core.content.ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_bg_color)
        // Converts the 30 dp default once; from here on `shapeRadius` is in pixels.
        shapeRadius = EditorUtils.dpToPx(requireContext(), shapeRadius).toFloat()
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius)
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.editor_dual_exposure_size)
        thumbnailRequest =
            com.bumptech.glide.request.RequestOptions()
                .transform(com.bumptech.glide.load.MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))).override(
                    dimensionPixelSize,
                    dimensionPixelSize
                )
        requireActivity()
        mosaicRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        adapter = MosaicAdapter(requireContext(), thumbnailRequest)
        mosaicRecycler.adapter = adapter
        adapter!!.listener = this
        mosaicSource = DownloadDatabaseHolder.getInstance(activity).dao
        val application = requireActivity().application
        // `AndroidViewModelFactory` scoped to this fragment, so the view model is recreated only
        // when the fragment itself is.
        viewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(
                    application
                )
            ).get(StickerViewModel::class.java)
        // The panel opens in brush mode with `historyState` 3, so undo and redo both start
        // disabled.
        ivMosaicBrush.isSelected = true
        ivMosaicEraser.isSelected = false
        updateUndoRedoState()
        if (mosaicFilterParams == null) {
            mosaicFilterParams = CurveFilterParams()
        }
        // Marks the params as the MOSAIC filter before any shape is applied.
        mosaicFilterParams!!.filterId = ImageProcess.FilterIds.MOSAIC
        mosaicDegreeSeekbar.setOnSeekBarChangeListener(SeekBarListener(this))
        // Builds one layer per icon. Example: three icons give layers with ids -1 and `keyIndex`
        // equal to the three drawable ids, at positions 0, 1 and 2.
        for (i in mosaicIcons) {
            val filterLayer =
                FilterLayer(-1L, "", "")
            filterLayer.keyIndex = i
            filterLayer.filterWidth = DEFAULT_INDEX
            mosaicsDownloaded.add(filterLayer)
        }
        // Every emission builds fresh lists: local shapes first, then the rows. Example: two rows
        // give five items, with the rows at positions 3 and 4. `mosaics` is a separate copy, so
        // `mosaicsDefault` and `mosaics` are distinct `ArrayList`s holding the same items.
        viewModel!!.dao.getMosaics().observe(viewLifecycleOwner) { list ->
            val allMosaics = ArrayList<FilterLayer>(mosaicsDownloaded)
            allMosaics.addAll(list)
            mosaicsDefault = allMosaics
            mosaics = ArrayList(allMosaics)
            adapter?.setMosaics(mosaics)
            // Runs on the main dispatcher through this fragment's scope, with `errorHandler`
            // catching failures.
            launch(errorHandler) { LoadData11(this@CategoryMosaicFragment, list).invoke(this) }
        }
        // Recolours the panel and switches to the light icon set for any non-default style.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            llMosaicMain.setBackgroundColor(backgroundColor)
            tvMosaicSizeText.setTextColor(textColor)
            val drawable: Drawable? = mMosaicSeekbar.thumb
            drawable?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
            val drawable2: Drawable? = mMosaicSeekbar.progressDrawable
            drawable2?.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP)
            ivMosaicBrush.setColorFilter(textColor)
            ivMosaicEraser.setColorFilter(textColor)
            ibMosaicCancel.setColorFilter(textColor)
            ibMosaicOk.setColorFilter(textColor)
            tvMosaicTitle.setTextColor(textColor)
            ivMosaicCompare.setImageResource(R.mipmap.ic_contrast_white)
            ibMosaicUndo.setImageResource(R.drawable.editor_btn_undo_white)
            ibMosaicRedo.setImageResource(R.drawable.editor_btn_redo_white)
        }
    }

    /**
     * Dispatches every button of the panel. For OK, `ban` ends up true only when the editor holds
     * painted paths and a stored step was made.
     */
    override fun onClick(view: View?) {
        var ban = false
        when (view!!.id) {
            R.id.editor_mosaic_undo -> {
                // `undo()` returns the next button state for `updateUndoRedoState`. A missing
                // `singleEditor` yields 0, which matches no listed case, so both buttons become
                // enabled.
                val state: Int? = listener?.let {
                    (it as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.undo() ?: 0
                }
                historyState = state!!
                updateUndoRedoState()
            }
            R.id.editor_mosaic_redo -> {
                val state: Int? = listener?.let {
                    (it as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.redo() ?: 0
                }
                historyState = state!!
                updateUndoRedoState()
            }
            // Moves the adapter's highlight back to `selectedPosition`, and redraws both the old
            // and the new highlighted rows.
            R.id.editor_mosaic_brush -> {
                ivMosaicBrush.isSelected = true
                ivMosaicEraser.isSelected = false
                val adapter: MosaicAdapter = adapter!!
                val num = selectedPosition
                adapter.previousPosition = adapter.selectedPosition
                adapter.selectedPosition = num
                adapter.notifyItemChanged(num)
                adapter.notifyItemChanged(adapter.previousPosition)
                listener?.let {
                    (it as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.eraserMode = false
                }
            }
            // A highlight position of -1 clears the row highlight while erasing;
            // `selectedPosition` is kept, so switching back to the brush restores it.
            R.id.editor_mosaic_eraser -> {
                ivMosaicBrush.isSelected = false
                ivMosaicEraser.isSelected = true
                val adapter2: MosaicAdapter = adapter!!
                val num3 = -1
                adapter2.previousPosition = adapter2.selectedPosition
                adapter2.selectedPosition = num3
                adapter2.notifyItemChanged(num3)
                adapter2.notifyItemChanged(adapter2.previousPosition)
                listener?.let {
                    (it as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.eraserMode = true
                }
            }
            R.id.editor_mosaic_cancel -> {
                cancelEdit()
            }
            // Both views toggle between the size and degree seek bars, and the label follows the
            // bar that is shown.
            R.id.editor_mosaic_size_text, R.id.editor_mosaic_more -> {
                if (pathMode == 0) {
                    mMosaicSeekbar.visibility = View.GONE
                    mosaicDegreeSeekbar.visibility = View.VISIBLE
                    tvMosaicSizeText.setText(R.string.editor_mosaic_degree)
                    pathMode = 1
                } else {
                    mMosaicSeekbar.visibility = View.VISIBLE
                    mosaicDegreeSeekbar.visibility = View.GONE
                    tvMosaicSizeText.setText(R.string.fenvaro_size)
                    pathMode = 0
                }
            }
            // Ends the panel. If the editor has paths, it records one mosaic step for the
            // controller and updates the activity's history controls. Otherwise it ends the panel
            // the way cancel does.
            R.id.editor_mosaic_ok -> {
                // Set before anything else, so the later `onDestroyView` does not run the restore
                // a second time.
                finished = true
                val activity: EditorCallback? = listener
                activity?.let {
                    (it as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.pendingReset = true
                }
                // Both the callback and the controller are needed; without either, no step is
                // stored and the panel closes as a cancel.
                if (activity != null && controller != null) {
                    val paths = (activity as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.allPaths
                        ?: ArrayList()
                    if (!paths.isEmpty()) {
                        ban = true
                        val editState = EditState()
                        editState.originId = HistorySteps.HistoryIds.MOSAIC
                        editState.layers = ArrayList()
                        editState.tempLayers = initialTempLayers
                        editState.current = mosaicFilterParams
                        val pathHistoryStep = PathHistoryStep(null)
                        // The canvas gets the image's pixel size and the scale gets the view size,
                        // so the paths can be mapped from view to image.
                        pathHistoryStep.canvasWidth = maskWidth.toFloat()
                        pathHistoryStep.canvasHeight = maskHeight.toFloat()
                        pathHistoryStep.replacePaths(paths)
                        pathHistoryStep.scaleX = canvasWidth
                        pathHistoryStep.scaleY = canvasHeight
                        pathHistoryStep.radius = EditorUtils.dpToPx(this.activity, 10f).toFloat()
                        // Stores which shape was painted: the selected position in `type` and the
                        // downloaded file path, or "", in `text`.
                        pathHistoryStep.type = shapePaths.size
                        pathHistoryStep.text = shapePaths.timestamps as String
                        pathHistoryStep.bounds = shapeBounds
                        editState.history = pathHistoryStep
                        stepList.add(editState)
                        controller!!.setSelectedItem(editState)
                    }
                }
                // Sends the accumulated steps to the controller, then re-enables the activity's
                // editing controls and marks that unsaved history exists.
                if (ban) {
                    controller?.let {
                        it.showCollageItems(it.stickerLayer.createSavePipe(stepList, false) as List<PresetJob>)
                    }
                    listener?.let {
                        val callbackImpl = it as PhotoEditorActivity.EditorCallbackImpl
                        callbackImpl.activity.canOperateView = true
                        callbackImpl.activity.singleEditor?.setGradientWidth(10f)
                        callbackImpl.activity.setToolsHidden(false)
                        callbackImpl.activity.undoButton.setEnabled(true)
                        // Redo is disabled only when `historyPosition` is not 0; at 0 the redo
                        // button is left as it was.
                        if (callbackImpl.activity.historyPosition != 0) {
                            callbackImpl.activity.redoButton.setEnabled(false)
                        }
                        callbackImpl.activity.hasHistory = true
                        callbackImpl.activity.compareButton.setVisibility(View.VISIBLE)
                        callbackImpl.activity.isPendingSave = true
                        callbackImpl.activity.canOperateView = true
                        callbackImpl.activity.progressBar.setVisibility(View.VISIBLE)
                    }
                } else {
                    listener?.let {

                        (it as PhotoEditorActivity.EditorCallbackImpl).activity.singleEditor?.pendingReset = true
                    }
                    cancelEdit()
                }
            }
        }
    }

    /**
     * Only user drags count, so a programmatic `setProgress` does not resize the brush. The
     * `false` flag previews the new radius, which `onStopTrackingTouch` then commits with `true`.
     * Example: progress 20 is treated as 20 dp and converted to pixels.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            shapeRadius = EditorUtils.dpToPx(requireContext(), seekBar!!.progress.toFloat()).toFloat()
            (listener!! as PhotoEditorActivity.EditorCallbackImpl).onSizeChanged(shapeRadius, false)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        shapeRadius = EditorUtils.dpToPx(requireContext(), seekBar!!.progress.toFloat()).toFloat()
        (listener!! as PhotoEditorActivity.EditorCallbackImpl).onSizeChanged(shapeRadius, true)
    }

    /**
     * Shared by cancel and by OK with no paths; `onDestroyView` repeats the same steps when
     * neither has run.
     */
    private fun cancelEdit() {
        finished = true
        listener?.let {
            (it as PhotoEditorActivity.EditorCallbackImpl).onFinish()
        }
        controller?.let {
            val stickerLayer = it.stickerLayer
            it.showStickers(stickerLayer.bitmaps, true)
            it.showFragment(this)
        }
    }

    /**
     * Maps `historyState` onto the two buttons. Example: an undo that returns 1 enables redo and
     * disables undo. It needs the buttons bound, so the first call is in `onViewCreated`, after
     * `findViewById`.
     */
    private fun updateUndoRedoState() {
        when (historyState) {
            1 -> {
                ibMosaicRedo.setEnabled(true)
                ibMosaicUndo.setEnabled(false)
            }
            2 -> {
                ibMosaicRedo.setEnabled(false)
                ibMosaicUndo.setEnabled(true)
            }
            3 -> {
                ibMosaicUndo.setEnabled(false)
                ibMosaicRedo.setEnabled(false)
            }
            else -> {
                ibMosaicUndo.setEnabled(true)
                ibMosaicRedo.setEnabled(true)
            }
        }
    }

    /**
     * Inner, so it can log under this fragment's tag. It does not rethrow, so a failing load only
     * ends that coroutine.
     */
    private inner class CoroutineErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(tag, "error  =" + exception.message)
        }
    }

    /**
     * WorkInfo observer for a mosaic download. It keeps the percentage in `currentIndex` and in
     * the item's `startTime`, and marks the item queued, ready or failed. It redraws the row after
     * every update.
     */
    class Download1(
        private val mosaic: FilterLayer?,
        private val fragment: CategoryMosaicFragment,
        private val position: Int
    ) : (WorkInfo?) -> Unit {
        override fun invoke(workInfo: WorkInfo?) {
            val progress = workInfo!!.progress
            mosaic?.let { item ->
                fragment.currentIndex = item.startTime
                when (workInfo.state) {
                    // Example: a RUNNING update with progress 40 sets `currentIndex` to 40 and
                    // `endTime` to 1, and the item's `startTime` becomes 40 at the end.
                    WorkInfo.State.RUNNING -> {
                        fragment.hasPendingChange = true
                        fragment.currentIndex = progress.getInt("key-download-progress", 0)
                        item.endTime = 1
                    }

                    // A finished download makes the item ready (`filterWidth` 0) and marks it done
                    // (`endTime` 2). The first row in `mosaics` with the same type is redrawn as
                    // selected, and `mosaicsDefault` is synced to `mosaics`. `hasPendingChange`
                    // stays set here, so the next `LoadData11` reapplies the selection.
                    WorkInfo.State.SUCCEEDED -> {
                        fragment.currentIndex = 100
                        var selected = item.apply {
                            filterWidth = 0
                            endTime = 2
                        }
                        for (candidate in fragment.mosaics) {
                            if (candidate.type == selected.type) {
                                selected = candidate
                                break
                            }
                        }
                        fragment.mosaicsDefault.clear()
                        fragment.mosaicsDefault.addAll(fragment.mosaics)
                        fragment.adapter!!.select(
                            selected,
                            position
                        )
                    }

                    // Puts the item back in the state that asks for a download, with 0 progress,
                    // so the next tap enqueues again.
                    WorkInfo.State.FAILED -> {
                        fragment.hasPendingChange = false
                        item.apply {
                            filterWidth = 1
                            startTime = 0
                            endTime = 0
                        }
                        fragment.currentIndex = 0
                        Toast.makeText(fragment.requireContext(), "Download failed ", Toast.LENGTH_SHORT)
                            .show()
                    }

                    else -> {}
                }
                // Writes the progress back into the item, so the row draws the latest percentage.
                fragment.currentIndex.let { item.startTime = it }
                fragment.adapter!!.select(
                    item,
                    position
                )
            }
        }
    }

    /** The mosaics of the library, as the database lists them, behind the built-in shapes; the first is chosen and the photo made ready to paint on. */
    class LoadData11(
        private val fragment: CategoryMosaicFragment,
        private val list: List<FilterLayer>
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Runs in three steps, and the later ones depend on the earlier ones. Entries whose file
         * is missing or broken are first reset to need a download again. Then the two lists are
         * rebuilt. Last, either the pending selection is reapplied or the panel switches to the
         * first local shape.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            // Files are checked on the IO dispatcher; the lists are then rebuilt on Main.
            withContext(Dispatchers.IO) {
                for (i in 0 until list.size) {
                    val mosaic = list.get(i)
                    // Only entries with `filterWidth` 2 are checked; items in other states are
                    // left as the database gave them.
                    if (mosaic.filterWidth == 2) {
                        var path = mosaic.path
                        if (!TextUtils.isEmpty(path)) {
                            val file = File(path)
                            // A missing file, or one under 1000 bytes, counts as broken. The item
                            // goes back to `filterWidth` 1 with no progress, and its path is
                            // cleared. The items are shared with `mosaics` and `mosaicsDefault`,
                            // so the adapter sees the reset too.
                            if (!file.exists() || file.length() < 1000) {
                                mosaic.apply {
                                    filterWidth = 1
                                    startTime = 0
                                    endTime = 0
                                }
                                if (!file.exists() || file.length() < 1000) {
                                    file.delete()
                                }
                                path = ""
                                mosaic.path = path
                                // [joins with editor-multi] Thread(ValueTask(fragment, mosaic, 1)).start() (androidx.window.layout.ValueTask's kind 1, the download again, exists nowhere)
                            }
                        } else {
                            // An entry marked 2 with no path is reset the same way, so a tap will
                            // download it.
                            mosaic.apply {
                                filterWidth = 1
                                startTime = 0
                                endTime = 0
                            }
                            if (!TextUtils.isEmpty(path)) {
                                File(path).delete()
                            }
                            // [joins with editor-multi] Thread(DeferredTask(fragment, mosaic, 0)).start()
                        }
                    }
                }
            }
            // `mosaicsDefault` is kept while a download is running, so the comparison in
            // `onItemSelected` still flags the changed row. `mosaics` is always refilled in place:
            // local shapes first, then the rows.
            withContext(Dispatchers.Main) {
                if (!fragment.hasPendingChange) {
                    fragment.mosaicsDefault.let { defaults ->
                        defaults.clear()
                        defaults.addAll(fragment.mosaicsDownloaded)
                        defaults.addAll(list)
                    }
                }
                fragment.mosaics.let {
                    it.clear()
                    it.addAll(fragment.mosaicsDownloaded)
                    it.addAll(list)
                }
            }
            withContext(Dispatchers.Main) {
                // 下载进行中时，恢复选中的马赛克并应用
                if (fragment.hasPendingChange) {
                    val mList = fragment.mosaics
                    // `shapePaths.size` still holds the last selected position. Example: position
                    // 4 in a five-item list is reapplied with its path, while a list shrunk to
                    // four items skips the reapply.
                    if (mList != null && fragment.shapePaths.size < mList.size) {
                        fragment.selectedPosition = fragment.shapePaths.size
                        fragment.shapePaths.timestamps = mList.get(fragment.selectedPosition).path
                        fragment.listener!!.activity.singleEditor?.applyTool(
                            6,
                            fragment.shapePaths
                        )
                    }
                    fragment.hasPendingChange = false
                } else {
                    // The adapter's items are replaced with the default list, and the whole strip
                    // is redrawn.
                    val adapter = fragment.adapter!!
                    fragment.mosaicsDefault?.let { list ->
                        adapter.items!!.clear()
                        adapter.items!!.addAll(list)
                        adapter.notifyChanged()
                    }
                    fragment.listener?.let { listener ->
                        // 默认选中第一个
                        fragment.shapePaths.head = fragment.mosaicIcons[0]
                        // Commits the current brush radius to the editor before painting starts.
                        listener.onSizeChanged(
                            fragment.shapeRadius,
                            true
                        )
                        listener.activity.setWhiteBalanceMode(true)
                        // The first shape is the photo's mosaic from the first stroke on: its layer is made
                        // when that stroke starts (SingleImageLayer's down, in mosaic mode with no layer yet).
                        listener.activity.singleEditor?.editType = 6
                        // Stops the gesture layout from taking the panel's touches, and refreshes
                        // the activity's history buttons.
                        listener.activity.gestureLayout.setCanOperate(false)
                        listener.activity.updateHistoryButtons()
                    }
                }
            }
        }
    }
}
