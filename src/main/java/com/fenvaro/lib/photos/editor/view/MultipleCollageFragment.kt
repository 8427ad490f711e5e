/*
 * Shows a horizontal strip of collage pages whose first three entries are tool pages (border,
 * aspect ratio and edit), followed by layouts loaded from LayoutViewModel. onCreate takes the
 * controller, listener and background layer from the host activity. onViewCreated builds the tool
 * pages, the adapter and an observer that merges the tool pages with the loaded layouts, and
 * onPageClick then reacts to taps. A position p of 3 or more stands for the loaded layout at index
 * p - 3, and border and ratio taps cycle through fixed arrays, replacing their tool page with a
 * new icon.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collage.resources.CoverSet
import app.editor.layer.BackgroundLayer
import app.layout.loader.LayoutViewModel
import app.shape.Layout2
import app.shape.Shape
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.photos.imageprocs.AspectRatio
import editor.adapter.LayoutPageAdapter
import editor.listener.AspectRatioListener
import editor.listener.EditorListener

class MultipleCollageFragment : Fragment(), LayoutPageAdapter.LayoutPageListener, AspectRatioListener {
    companion object {
        const val defaultValue = 0
    }

    private var controller: IController? = null
    private var editorListener: EditorListener? = null
    var adapter: LayoutPageAdapter? = null
    /**
     * Adapter position of the chosen layout; 3 is the first page after the three tool pages.
     */
    var layoutSelectPosition = 3
    private var selectedItem: Layout2<*>? = null
    private lateinit var collageRecycler: RecyclerView
    /**
     * Inner border widths in pixels, parallel to borderSizes. They are filled from dimension
     * resources in onViewCreated, so border taps need that call to have run first.
     */
    private lateinit var layoutBorderInnerSize: IntArray
    var ratioIndex = 0
    var layoutChanged = false
    var ratioChanged = false
    private var editorOptions: BackgroundLayer? = null
    private var imageSize = 2
    /**
     * Tool pages keyed 0 to 2. collageItems below receives these first and then the loaded
     * layouts, and is the set handed to the adapter.
     */
    private var layoutItems: CoverSet<Layout2<*>> = CoverSet()
    private var collageItems: CoverSet<Layout2<*>> = CoverSet()
    private val layoutIcons = intArrayOf(
        R.drawable.ic_layout_border_default,
        R.drawable.ic_layout_scale_1_1,
        R.drawable.ic_layout_edit
    )
    val layoutTitles = intArrayOf(
        R.string.border_text,
        R.string.editor_aspectRatio,
        R.string.editor_layouts_senior_editor
    )
    private val borderIcons = intArrayOf(
        R.drawable.ic_layout_border_default,
        R.drawable.ic_layout_border_s,
        R.drawable.ic_layout_border_m,
        R.drawable.ic_layout_border_l
    )
    /**
     * Outer border sizes indexed by borderIndex, in step with borderIcons and
     * layoutBorderInnerSize; all three have four entries.
     */
    private val borderSizes = intArrayOf(
        0,
        20,
        40,
        60
    )
    val aspectRatios = arrayOf(
        AspectRatio.OneToOne,
        AspectRatio.ThreeToFour
    )
    val ratioPosition = 1
    private val editPosition = 2
    /**
     * Starts at 1, so the first border page shows borderIcons[1] and the first tap moves to index
     * 2.
     */
    var borderIndex = 1


    override fun onPageClick(position: Int, layout: Layout2<*>?) {
        if (null != layout) {
            // Tool pages built in this class set quadranglesEnabled to false, so a page with it
            // set is handled as a layout, and the other branches match tool pages by position.
            if (layout.quadranglesEnabled) {
                layoutSelectPosition = position
                selectedItem = layout
                // the first three pages are the border, ratio and edit tools
                editorListener?.onLayoutCreated3Clicked((position - 3), layout)
                // Records the old selection before moving it, so both the old and the new row are
                // redrawn.
                adapter?.run {
                    val index = position
                    val original = selectedIndex
                    previousIndex = original
                    selectedIndex = index
                    notifyItemChanged(selectedIndex)
                    notifyItemChanged(previousIndex)
                }
            } else if (position == 0) {
                // Cycles 1, 2, 3, 0, 1 over the four border steps; a tap at index 3 wraps to 0,
                // which sends sizes 0, 0 and 0.
                borderIndex++
                if (borderIndex > (borderIcons.size - 1)) {
                    borderIndex = 0
                }
                layoutChanged = false
                val icon = borderIcons[borderIndex]
                val border_item = Layout2<Shape>(icon)
                border_item.quadranglesEnabled = false
                border_item.layoutFile = requireContext().getString(layoutTitles[0])
                adapter?.replacePage(0, border_item)
                editorListener?.run {
                    val borderSize = borderSizes[borderIndex]
                    val innerBorderSize = layoutBorderInnerSize[borderIndex]
                    editorBorderChanged(
                        borderSize,
                        borderSize,
                        innerBorderSize
                    )
                }
                // Going back to the zero border also passes the chosen layout to
                // onBorderLayoutReset, at its index in the loaded list, but only once a layout has
                // been chosen.
                if (borderIndex == 0 && null != selectedItem) {
                    editorListener?.onBorderLayoutReset(layoutSelectPosition - 3, selectedItem)
                }
            } else if (position == ratioPosition) {
                // With two aspect ratios this toggles between 0 and 1, sending OneToOne and then
                // ThreeToFour.
                ratioIndex++
                if (ratioIndex > (aspectRatios.size - 1)) {
                    ratioIndex = 0
                }
                ratioChanged = false
                val ratio: AspectRatio = aspectRatios[ratioIndex]
                editorListener?.onRatioChanged(ratioIndex, ratio)
                // In this branch position equals ratioPosition, 1.
                controller?.editorView?.setPresetRatio(position, ratio)
                editorOptions?.let {
                    // The background layer's rotation becomes 0 for the first ratio and 3 for the
                    // second.
                    it.rotation = if (ratioIndex == 0) 0 else 3
                }
                val ratio_item = Layout2<Shape>(ratio.layoutIconId)
                ratio_item.quadranglesEnabled = false
                ratio_item.layoutFile = requireContext().getString(layoutTitles[ratioPosition])
                adapter?.replacePage(ratioPosition, ratio_item)
            } else if (position == editPosition) {
                editorListener?.onLayoutEditClicked(this@MultipleCollageFragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller is taken only when the host activity implements IController. Otherwise
        // the listener and background layer stay null, and the null-safe calls on them in
        // onPageClick are skipped.
        if (activity is IController) {
            controller = activity as IController
        }
        controller?.run {
            editorListener = getCollageCallback().activity
            editorOptions = photoHolder
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.editor_fragment_multiple_collage,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.run {
            // Read here with a default of 3. The second read below uses Bundle's default of 0 for
            // a missing key, and it only moves the adapter's highlight.
            layoutSelectPosition = getInt("layoutSelectPosition", 3)
        }

        val switchLo: LinearLayoutCompat = view.findViewById(R.id.editor_multiple_collage_border)
        val ratioLo: LinearLayoutCompat = view.findViewById(R.id.editor_multiple_collage_radio)
        val editLo: LinearLayoutCompat = view.findViewById(R.id.editor_multiple_collage_edit)
        collageRecycler = view.findViewById(R.id.editor_multiple_collage_recycler)

        layoutBorderInnerSize = intArrayOf(
            0,
            resources.getDimensionPixelOffset(R.dimen.editor_inner_border_3dp),
            resources.getDimensionPixelOffset(R.dimen.editor_inner_border_6dp),
            resources.getDimensionPixelOffset(R.dimen.editor_inner_border_9dp)
        )
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        collageRecycler.layoutManager = layoutManager
        // The adapter loads drawables through a Glide request with transformations turned off.
        val adapter = Glide.with(this)
            .asDrawable()
            .apply(RequestOptions.noTransformation())
            .let { LayoutPageAdapter(requireContext(), it) }
        this.adapter = adapter
        collageRecycler.adapter = adapter
        this.adapter!!.listener = this
        arguments?.run {
            val position = getInt("layoutSelectPosition")
            // Set only when arguments exist, otherwise it stays 2; this is the value passed to
            // loadLayouts.
            imageSize = getInt("imageSize")
            adapter.run {
                previousIndex = selectedIndex
                selectedIndex = position
                notifyItemChanged(selectedIndex)
                notifyItemChanged(previousIndex)
            }
        }
        // Page 0 uses the icon for the current borderIndex instead of layoutIcons[0], and each
        // tool page gets its title string as layoutFile.
        for (i in layoutIcons.indices) {
            val item = if (i == 0) {
                val icon = borderIcons[borderIndex]
                Layout2<Shape>(icon)
            } else {
                val icon = layoutIcons[i]
                Layout2<Shape>(icon)
            }
            item.layoutFile = requireContext().getString(layoutTitles[i])
            item.quadranglesEnabled = false
            layoutItems.put(i, item)
        }
        val model = ViewModelProvider(this).get(LayoutViewModel::class.java)
        model.loadLayouts(imageSize).observe(viewLifecycleOwner, Observer<CoverSet<Layout2<*>>?> {
            // Null or empty results are ignored. Otherwise the tool pages go in first and the
            // loaded layouts after them, and the chosen layout is looked up by index in the loaded
            // set: layoutSelectPosition 5 reads valueAt(2).
            if (it != null && it.size() > 0) {
                collageItems.putAll(layoutItems)
                collageItems.putAll(it)
                val position = layoutSelectPosition - 3
                selectedItem = it.valueAt(position)
                // The adapter gets the merged set and highlights layoutSelectPosition, and
                // notifyDataSetChanged redraws every row.
                this.adapter!!.run {
                    pages = collageItems
                    previousIndex = selectedIndex
                    selectedIndex = layoutSelectPosition
                    notifyDataSetChanged()
                }
            }
        })

    }
}
