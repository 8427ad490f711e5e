/*
 * Runs a collage editing panel with three sections: border sliders, a background picker and an
 * aspect-ratio list. onCreate takes the controller, the editor callback and two layers from the
 * hosting activity. onViewCreated binds the views, seeds the sliders from the CollageLayer and
 * fills both horizontal lists, so it must run before any tab, slider or ratio event reaches this
 * class. A tab click switches which one of the three panels is visible. Slider moves go to the
 * activity's active tool editor, and a ratio click updates the canvas, the BackgroundLayer and the
 * MultipleCollageFragment held in aspectRatioListener.
 */
package editor.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.layer.BackgroundLayer
import app.editor.layer.CollageLayer
import app.shape.Layout2
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment
import com.fenvaro.photos.imageprocs.AspectRatio
import editor.adapter.CollageEditAdapter
import editor.adapter.RatioAdapter
import editor.listener.AspectRatioListener
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallbackImpl as EditorListener2
import editor.ui.BackgroundFragment as CategoryBackgroundFragment
import app.shape.Shape
import androidx.core.content.ContextCompat

/**
 * Acts as the listener for its own buttons, the section tabs, the ratio list and all three
 * sliders, so each callback tells its sources apart by view id, position or SeekBar identity.
 */
class CollageBorderFragment : Fragment(), View.OnClickListener, CollageEditAdapter.OnItemClickListener,
    RatioAdapter.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * All lateinit views are assigned in onViewCreated; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var closeButton: AppCompatImageButton
    private lateinit var editRecycler: RecyclerView
    private lateinit var okButton: AppCompatImageButton
    private lateinit var editContent: FrameLayout
    private lateinit var borderLayout: LinearLayoutCompat
    private lateinit var borderOuterSeekBar: SeekBar
    private lateinit var borderInnerSeekBar: SeekBar
    private lateinit var borderFilletSeekBar: SeekBar
    private lateinit var borderOuterValue: TextView
    private lateinit var borderInnerValue: TextView
    private lateinit var borderFilletValue: TextView
    private lateinit var borderFilletLayout: LinearLayout
    private lateinit var borderInnerLayout: LinearLayout
    private lateinit var borderOuterIcon: AppCompatImageView
    private lateinit var borderInnerIcon: AppCompatImageView
    private lateinit var borderFilletIcon: AppCompatImageView
    private lateinit var radioRecycler: RecyclerView

    // Controllers
    private var controller: IController? = null
    /**
     * Stays null until onViewCreated, so selection updates before that are skipped by the safe
     * calls.
     */
    private var editAdapter: CollageEditAdapter? = null
    private var editorListener: EditorListener2? = null
    /**
     * Taken from controller.bitmapCache with a nullable cast: a null cache leaves this null, but a
     * non-null object of another type makes the cast throw.
     */
    private var borderSettings: CollageLayer? = null
    /**
     * Its rotation field holds the index into aspectRatios of the chosen ratio, written in
     * onRatioClick and read when the ratio tab opens.
     */
    private var collageState: BackgroundLayer? = null
    private var radioAdapter: RatioAdapter? = null
    /**
     * Created on the first visit to the background tab and kept afterwards, so later visits only
     * show its container.
     */
    private var backgroundFragment: CategoryBackgroundFragment? = null
    /**
     * Set from outside this class; every use casts it to MultipleCollageFragment, so any other
     * implementation throws there.
     */
    var aspectRatioListener: AspectRatioListener? = null

    // Data
    private var sectionTitleIds = intArrayOf(
        R.string.editor_text_color_border,
        R.string.editor_background,
        R.string.editor_aspectRatio
    )
    /**
     * Filled from sectionTitleIds in onViewCreated; the order gives tab positions 0 border, 1
     * background, 2 aspect ratio, which onItemClick2 relies on.
     */
    private var sectionTitles = ArrayList<Int>()

    /**
     * Positions here are the ratio list positions, the values passed to setPresetRatio and the
     * index stored in collageState.rotation, so reordering changes what saved indexes mean.
     */
    val aspectRatios = arrayOf(
        AspectRatio.OneToOne,
        AspectRatio.TwoToThree,
        AspectRatio.ThreeToTwo,
        AspectRatio.ThreeToFour,
        AspectRatio.FourToThree,
        AspectRatio.FourToFive,
        AspectRatio.FiveToFour,
        AspectRatio.NineToSixteen,
        AspectRatio.SixteenToNine
    )

    // Theme
    private var typeStyle = IController.TypeStyle.DEFAULT
    /**
     * Opaque black in ARGB (0xFF000000); it is replaced only in WHITE style.
     */
    private var themeColor = -0x1000000

    /**
     * Each controller-dependent field stays null when the activity does not implement IController,
     * and the safe calls elsewhere then do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize Controllers
        if (activity is IController) {
            controller = (activity as IController?)
        }
        if (controller != null) {
            typeStyle = controller!!.typeStyle
            editorListener = controller!!.adjustCallback
            borderSettings = controller!!.bitmapCache as CollageLayer?
            collageState = controller!!.photoHolder
        }

        // Theme check
        if (typeStyle == IController.TypeStyle.WHITE) {
                // Only WHITE style changes themeColor; any other non-DEFAULT style still tints the
                // views in onViewCreated with the black default.
                themeColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.editor_white_mode_color
                )
            ContextCompat.getColor(
                requireContext(),
                R.color.editor_white
            )
        }
    }


    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.editor_fragment_multiple_collage_edit,
            container,
            false
        )
    }

    /**
     * Switches the visible panel by tab position; positions other than 0, 1 and 2 only move the
     * tab highlight.
     */
    override fun onItemClick2(position: Int) {
        // Update Adapter Selection
        editAdapter?.apply {
            // Both the new and the old row are redrawn so the highlight moves; on the first click
            // previousPosition holds whatever the adapter started with.
            previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            notifyItemChanged(previousPosition)
        }

        val fm = parentFragmentManager
        val transaction = fm.beginTransaction()

        when (position) {
            0 -> {
                editContent.visibility = View.GONE
                borderLayout.visibility = View.VISIBLE
                radioRecycler.visibility = View.GONE
            }
            1 -> {
                editContent.visibility = View.VISIBLE
                borderLayout.visibility = View.GONE
                radioRecycler.visibility = View.GONE
                // The background fragment is added only once; on later visits editContent just
                // becomes visible again and keeps its earlier state.
                if (backgroundFragment == null) {
                    backgroundFragment = CategoryBackgroundFragment().apply {
                        // Assumes the callback is a PhotoEditorActivity.EditorListenerImpl and
                        // registers the new fragment as that activity's progressView.
                        this@CollageBorderFragment.editorListener?.let {
                            (it as PhotoEditorActivity.EditorListenerImpl).activity.progressView = this
                        }
                        collageState?.let { layer ->
                            val bundle = Bundle().apply {
                                // Copies the BackgroundLayer into arguments under fixed keys;
                                // paddingLeft and paddingTop are stored as the two selection
                                // positions.
                                putInt("blurRadius", layer.blurRadius)
                                putBoolean("isCustomImage", layer.customImage)
                                putInt("selectPosition", layer.paddingLeft)
                                putBoolean("isShowColor", layer.showColor)
                                putInt("pageSelectPosition", layer.paddingTop)
                                putInt("colorPosition", layer.colorPosition)
                                putInt("selectColor", layer.color)
                                putBoolean("isCustomColor", layer.isCustomColor)
                                // The three colour channels go in only when colorValue is
                                // non-null, so with no colour value the keys moveX, moveY and hue
                                // are absent.
                                layer.colorValue?.let {
                                    putFloat("moveX", it.red)
                                    putFloat("moveY", it.green)
                                    putFloat("hue", it.blue)
                                }
                            }
                            arguments = bundle
                        }
                    }
                    // The fragment goes into the editor_collage_edit_content container through the
                    // parent fragment manager, tagged so it can be looked up by name.
                    transaction.add(
                        R.id.editor_collage_edit_content,
                        backgroundFragment!!,
                        "CategoryBackgroundFragment"
                    )
                    // commit() is asynchronous, so the fragment is not attached yet when this
                    // method returns.
                    transaction.commit()
                }
            }
            2 -> {
                editContent.visibility = View.GONE
                borderLayout.visibility = View.GONE
                radioRecycler.visibility = View.VISIBLE

                // Sync selection state
                collageState?.let { state ->
                    radioAdapter?.apply {
                        // Selects the stored ratio index, so reopening the tab highlights and
                        // scrolls to the ratio chosen last time.
                        val newPos = state.rotation
                        previousPosition = selectedPosition
                        selectedPosition = newPos
                        notifyItemChanged(selectedPosition)
                        notifyItemChanged(previousPosition)
                    }
                    radioRecycler.scrollToPosition(state.rotation)
                }
            }
        }
    }

    /**
     * Steps run in order: views are bound before listeners, tints and seeded values touch them,
     * and adapters exist before their items are filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 1. Bind Views
        closeButton = view.findViewById(R.id.editor_collage_edit_close)
        editRecycler = view.findViewById(R.id.editor_collage_edit_recycler)
        okButton = view.findViewById(R.id.editor_collage_edit_ok)
        editContent = view.findViewById(R.id.editor_collage_edit_content)
        borderOuterSeekBar = view.findViewById(R.id.editor_borderOuterSeekBar)
        borderInnerSeekBar = view.findViewById(R.id.editor_borderInnerSeekBar)
        borderFilletSeekBar = view.findViewById(R.id.editor_borderFilletSeekBar)
        val borderInnerGroup: Group = view.findViewById(R.id.editor_borderInnerGroup)
        borderOuterValue = view.findViewById(R.id.editor_borderOuterValue)
        borderInnerValue = view.findViewById(R.id.editor_borderInnerValue)
        borderFilletValue = view.findViewById(R.id.editor_borderFilletValue)
        borderFilletLayout = view.findViewById(R.id.ll_border_fillet)
        borderInnerLayout = view.findViewById(R.id.ll_border_inner)
        borderOuterIcon = view.findViewById(R.id.editor_borderOuter)
        borderInnerIcon = view.findViewById(R.id.editor_borderInner)
        borderFilletIcon = view.findViewById(R.id.editor_borderFillet)
        borderLayout = view.findViewById(R.id.ll_collage_edit_border)
        radioRecycler = view.findViewById(R.id.editor_collage_edit_radio_recycler)

        // 2. Setup Listeners
        closeButton.setOnClickListener(this)
        okButton.setOnClickListener(this)
        borderOuterSeekBar.setOnSeekBarChangeListener(this)
        borderInnerSeekBar.setOnSeekBarChangeListener(this)
        borderFilletSeekBar.setOnSeekBarChangeListener(this)

        // 3. Theme Styling
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            borderOuterIcon.setColorFilter(themeColor)
            borderOuterValue.setTextColor(themeColor)
            borderInnerIcon.setColorFilter(themeColor)
            borderInnerValue.setTextColor(themeColor)
            borderFilletIcon.setColorFilter(themeColor)
            borderFilletValue.setTextColor(themeColor)

            applyTint(borderFilletSeekBar)
            applyTint(borderInnerSeekBar)
            applyTint(borderOuterSeekBar)
        }

        // 4. Initialize State
        borderSettings?.let { layer ->
            val outerBorderValue = layer.outerValue
            val innerBorderValue = layer.innerValue
            val filletBorderValue = layer.filletValue
            val showInnerBorder = layer.isShowInnerBorder

            // UI Updates
            borderOuterSeekBar.progress = outerBorderValue
            borderOuterValue.text = "$outerBorderValue"

            borderInnerSeekBar.progress = innerBorderValue
            // The inner label is scaled to a 0–100 style figure with integer division: progress 37
            // shows 100, progress 18 shows 1800 / 37 = 48.
            borderInnerValue.text = "${innerBorderValue * 100 / 37}"

            borderFilletSeekBar.progress = filletBorderValue
            borderFilletValue.text = "$filletBorderValue"

            // One flag controls both the fillet row and the inner row, so the fillet slider is
            // hidden whenever the inner border is off.
            borderFilletLayout.visibility = if(showInnerBorder) View.VISIBLE else View.GONE
            borderInnerLayout.visibility = if(showInnerBorder) View.VISIBLE else View.GONE
        }

        // 5. Setup Edit RecyclerView
        editRecycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        editAdapter = CollageEditAdapter(requireContext()).apply {
            listener = this@CollageBorderFragment
        }
        editRecycler.adapter = editAdapter

        // 6. Setup Radio (Ratio) RecyclerView
        radioRecycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        // The ratio adapter gets the same array, so a click position indexes aspectRatios directly
        // in onRatioClick.
        radioAdapter = RatioAdapter(requireContext(), aspectRatios).apply {
            listener = this@CollageBorderFragment
        }
        radioRecycler.adapter = radioAdapter

        // 7. Populate Data
        sectionTitles.clear()
        for (titleId in sectionTitleIds) {
            sectionTitles.add(titleId)
        }

        editAdapter?.let { adapter ->
            adapter.items!!.clear()
            adapter.items!!.addAll(sectionTitles)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Close and OK run the same code: neither undoes slider or ratio changes, and both only set
     * the activity flags and call showFragment.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.editor_collage_edit_close -> {
                editorListener?.let {
                    val activity = (it as PhotoEditorActivity.EditorListenerImpl).activity
                    // The flags are set only while the activity has a bottom panel fragment.
                    if (activity.bottomPanelFragment != null) {
                        activity.isCategoryShown = true
                        activity.pendingRefresh = true
                    }
                }
                controller?.showFragment(this)
            }
            R.id.editor_collage_edit_ok -> {
                editorListener?.let {
                    val activity = (it as PhotoEditorActivity.EditorListenerImpl).activity
                    if (activity.bottomPanelFragment != null) {
                        activity.isCategoryShown = true
                        activity.pendingRefresh = true
                    }

                }
                controller?.showFragment(this)
            }
        }
    }

    /**
     * Only user drags are forwarded, and only while the editor callback exists; with no active
     * tool editor the label still updates but nothing is applied.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser && editorListener != null) {
            when (seekBar) {
                borderOuterSeekBar -> {
                    borderOuterValue.text = "$progress"

                    editorListener?.let {
                        (it as PhotoEditorActivity.EditorListenerImpl).activity.activeToolEditor?.setOuterValue(progress)
                    }

                }
                borderInnerSeekBar -> {
                    // Uses the same progress * 100 / 37 display scale as the seeded inner label,
                    // while the raw progress goes to setInnerValue.
                    borderInnerValue.text = "${progress * 100 / 37}"
                    editorListener?.let {
                        (it as PhotoEditorActivity.EditorListenerImpl).activity.activeToolEditor?.setInnerValue(progress)
                    }

                }
                borderFilletSeekBar -> {
                    borderFilletValue.text = "$progress"
                    editorListener?.let {
                        (it as PhotoEditorActivity.EditorListenerImpl).activity.activeToolEditor?.setFilletValue(progress)
                    }

                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * Runs when any of the three sliders is released; the layoutChanged flag makes page 0 switch
     * to the customize layout only on the first release, and later releases change nothing.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        aspectRatioListener?.let {
            (it as MultipleCollageFragment).apply {
                if (!layoutChanged) {
                    layoutChanged = true
                    borderIndex = 0
                    val customLayout = Layout2<Shape>(R.drawable.ic_layout_customize).apply {
                        quadranglesEnabled = false
                        layoutFile = requireContext().getString(layoutTitles[0])
                    }
                    // Does nothing when the collage fragment has no adapter, but layoutChanged and
                    // borderIndex are already set, so the swap is not tried again.
                    adapter?.replacePage(0, customLayout)
                }
            }
        }
    }

    /**
     * Applies a ratio in order: activity, canvas, ratio list highlight, stored index, then the
     * collage fragment's page. Positions must be valid indexes into aspectRatios.
     */
    override fun onRatioClick(position: Int) {
        val selectedRatio = aspectRatios[position]

        // 1. Notify Editor Controller (for Canvas aspect ratio)
        editorListener?.let {
            (it as PhotoEditorActivity.EditorListenerImpl).activity.onRatioChanged(position, selectedRatio)
        }

        // 2. Update Canvas
        controller?.editorView?.setPresetRatio(position, selectedRatio)

        // 3. Update UI Adapter
        radioAdapter?.apply {
            previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            notifyItemChanged(previousPosition)
        }

        // 4. Update State
        collageState?.rotation = position

        // 5. Update attached MultipleCollageFragment
        aspectRatioListener?.let { listener ->
            val collageFragment = listener as MultipleCollageFragment
            var found = false

            // Check if it matches a predefined aspect ratio
            for (i in collageFragment.aspectRatios.indices) {
                val knownRatio = collageFragment.aspectRatios[i]
                // Matches on the width and height fields, not on object identity, so equal ratios
                // from a different array still match.
                if (knownRatio.width == selectedRatio.width
                    && knownRatio.height == selectedRatio.height
                ) {
                    collageFragment.ratioIndex = i
                    found = true
                    break
                }
            }

            // A matched ratio replaces the page at ratioPosition on every click, using the chosen
            // ratio's icon and the title at that same position.
            if (found) {
                val predefinedLayout = Layout2<Shape>(selectedRatio.layoutIconId).apply {
                    quadranglesEnabled = false
                    layoutFile = collageFragment.requireContext().getString(collageFragment.layoutTitles[collageFragment.ratioPosition])
                }
                collageFragment.adapter?.replacePage(collageFragment.ratioPosition, predefinedLayout)
            } else {
                // If custom ratio, apply the "Customize" layout once
                if (!collageFragment.ratioChanged) {
                    collageFragment.ratioChanged = true
                    collageFragment.ratioIndex = 0

                    val customLayout = Layout2<Shape>(R.drawable.ic_layout_customize).apply {
                        quadranglesEnabled = false
                        layoutFile = collageFragment.requireContext().getString(collageFragment.layoutTitles[collageFragment.ratioPosition])
                    }
                    collageFragment.adapter?.replacePage(collageFragment.ratioPosition, customLayout)
                }
            }
        }
    }

    /**
     * SRC_ATOP keeps each drawable's alpha and paints its visible pixels in themeColor; the safe
     * calls skip sliders with no thumb or no progress drawable.
     */
    private fun applyTint(seekBar: SeekBar) {
        seekBar.thumb?.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)
        seekBar.progressDrawable?.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)
    }
}
