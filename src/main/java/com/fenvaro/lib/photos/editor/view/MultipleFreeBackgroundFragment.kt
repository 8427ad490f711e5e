/*
 * Lets the user choose the editor background in one of three modes: a free background from a
 * horizontal list, a palette or custom colour, or a custom image with a blur radius. Starting
 * state is read from the fragment arguments in onViewCreated and saved into freeBackgroundState.
 * Each later choice is forwarded to listener, the controller's backgroundCallback, through
 * selectFreePath, selectColor or setRadius. The shop activity returns a path, which
 * findFreePathIndex maps back to a list index. The handlers share selectedPosition, colorPosition,
 * selectedColorIndex, customColorChosen, showColor and customImage, so a change in one mode has to
 * reset the matching fields of the others.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.activity.AppInstances
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.lib.photos.editor.EditorLauncher
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity
import app.filter.ColorValue
import app.filter.StickerState
import androidx.core.content.ContextCompat
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import editor.ui.CallbackObserver
import editor.ui.ColorPickerPopup
import app.layout.model2.MaskLayer
import app.download.dao.CollageConfigDatabase
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerViewModel
import editor.adapter.ColorAdapter
import editor.adapter.FreeAdapter
import editor.callback.CustomImageListener

/**
 * Handles clicks, seek bar events and adapter and image callbacks itself, and acts as a
 * CoroutineScope whose context comes from scope.
 */
class MultipleFreeBackgroundFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    FreeAdapter.OnFreeSelectedListener, ColorAdapter.ColorSelectionListener, CustomImageListener,
    CoroutineScope {
    /**
     * MainScope runs coroutines on the main dispatcher, so any coroutine launched through this
     * fragment's coroutineContext may touch views directly.
     */
    val scope: CoroutineScope = MainScope()
    lateinit var cancelButton: AppCompatImageButton
    lateinit var okButton: AppCompatImageButton
    lateinit var colorLayout: LinearLayoutCompat
    lateinit var customColorView: AppCompatImageView
    lateinit var customColorSelect: AppCompatImageView
    lateinit var customColorSelectBorder: AppCompatTextView
    lateinit var shopView: AppCompatImageView
    lateinit var customView: AppCompatImageView
    lateinit var backgroundRecycler: RecyclerView
    lateinit var colorRecycler: RecyclerView
    lateinit var bottomLayout: LinearLayout
    lateinit var titleView: AppCompatTextView
    lateinit var blurLayout: LinearLayout
    lateinit var seekBar: AppCompatSeekBar
    lateinit var textView: AppCompatTextView
    lateinit var valueView: AppCompatTextView
    lateinit var blurView: AppCompatImageView
    lateinit var colorView: AppCompatImageView
    lateinit var backgroundView: AppCompatImageView
    /**
     * Set in onCreate only when the host activity implements IController, so every use is
     * null-checked.
     */
    var controller: IController? = null
    /**
     * Any value other than DEFAULT switches on the icon, text and seek bar tinting in tintIcon and
     * onViewCreated.
     */
    var typeStyle: IController.TypeStyle = IController.TypeStyle.DEFAULT
    /**
     * Defaults to black and white and is replaced only in WHITE style. The primary colour tints
     * text, buttons and the seek bar, and the secondary colour fills the bottom bar and palette
     * backgrounds.
     */
    var primaryColor = Color.BLACK
    var secondaryColor = Color.WHITE
    /**
     * True while a custom image is the background. It drives the blur panel, and onViewCreated
     * clears freePath when it is set.
     */
    var customImage = false
    var immersiveStatusBar = false
    /**
     * Mirrors whether the colour layout is shown, and is saved as the snapshot's visible flag.
     */
    var showColor = false
    /**
     * True after a colour came from the picker popup. While it is set, colorPosition is forced to
     * -1 so no palette cell is highlighted, and selectedColorIndex is not reset to -1.
     */
    var customColorChosen = false
    /**
     * Index into items, or -1 when nothing in the list matches. After a shop result, index 0 also
     * stands for a shop path that is not in the list.
     */
    var selectedPosition = -1
    /**
     * Palette position. 1 is the position every reset returns to, and -1 marks a custom colour.
     */
    var colorPosition = 1
    /**
     * Kept in step with the seek bar. The default of 5 matches the default used when reading the
     * "freeRadius" argument.
     */
    var blurRadius = 5
    var freePath: String? = null
    /**
     * Built from the moveX, moveY and hue arguments (defaults 0, 1 and 360), then handed to
     * ColorPickerPopup as its starting value.
     */
    var customColor: ColorValue? = null
    /**
     * Snapshot of the state on entry. The cancel button passes it to restoreParams.
     */
    var freeBackgroundState: StickerState? = null
    var backgroundAdapter: FreeAdapter? = null
    /**
     * Receives every selection. When it is null, choices change only this fragment's widgets.
     */
    var listener: PhotoEditorActivity.FreeCallback? = null
    /**
     * Assigned from the download database holder in onViewCreated.
     */
    lateinit var shopManager: CollageConfigDatabase

    // Path returned by the shop that is not part of the list
    var fallbackPath: String? = null
    var colorAdapter: ColorAdapter? = null
    /**
     * Tags the shop request. onActivityResult's parameter has the same name, which is why the
     * check there reads this.requestCode.
     */
    val requestCode = 33
    /**
     * Value sent along with selectColor. It is -1 after a palette reset, comes from getColor2 when
     * the colour tab is opened, and comes from the popup's index for a custom colour.
     */
    var selectedColorIndex = -1
    val exceptionHandler = ErrorHandler()

    /**
     * Does nothing in DEFAULT style. Otherwise SRC_ATOP recolours the icon while keeping its
     * transparency: the theme colour when selected and the free background colour when not.
     */
    fun tintIcon(view: AppCompatImageView, selected: Boolean) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            if (selected) {
                view.setColorFilter(
                    resources.getColor(R.color.editor_theme_color),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                view.setColorFilter(
                    resources.getColor(R.color.editor_white_mode_free_bg_color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /**
     * true means a custom colour is active. The plain custom-colour button is swapped for the
     * selected image and its border, and the border is the clickable view that reopens the picker.
     */
    fun updateCustomColorVisibility(visible: Boolean) {
        if (visible) {
            customColorView.visibility = View.GONE
            customColorSelect.visibility = View.VISIBLE
            customColorSelectBorder.visibility = View.VISIBLE
        } else {
            customColorView.visibility = View.VISIBLE
            customColorSelect.visibility = View.GONE
            customColorSelectBorder.visibility = View.GONE
        }
    }

    /**
     * Reacts only to an OK result carrying this fragment's request code. It either falls back to
     * colour mode or selects the returned background path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // "freePosition" defaults to 0 when absent, so only an explicit -1 together with a
            // null or empty path takes the colour branch.
            freePath = data!!.getStringExtra("freePath")
            val position = data.getIntExtra("freePosition", 0)
            // No background was picked in the shop: fall back to the colour list
            if (position == -1 && TextUtils.isEmpty(freePath)) {
                // Resets the list to index 0 and the palette to position 1. For example, a
                // previous colorPosition of 4 becomes 1 before selectColor is sent.
                selectedPosition = 0
                backgroundAdapter!!.setSelectedIndex(selectedPosition)
                colorPosition = 1
                // A custom colour keeps its popup index, so selectColor resends that index with
                // position 1.
                if (!customColorChosen) {
                    selectedColorIndex = -1
                }
                colorAdapter!!.setSelectedIndex(colorPosition)
                showColor = true
                updateColorLayoutVisibility(true)
                if (listener != null) {
                    listener!!.selectColor(selectedColorIndex, colorPosition)
                }
            } else {
                // A shop background replaces the custom image, so the blur button and panel are
                // cleared first.
                backgroundView.isSelected = false
                blurView.isSelected = false
                blurLayout.visibility = View.GONE
                customImage = false
                // A path not in items gives -1, and a match at index 0 gives 0. Both keep the shop
                // path in fallbackPath and pin the selection to 0. For example, a freshly
                // downloaded path missing from the list yields -1, then 0.
                selectedPosition = findFreePathIndex(freePath)

                if (selectedPosition <= 0) {
                    fallbackPath = freePath
                    selectedPosition = 0
                }
                // Guards against an empty or shorter list, so the adapter is not pointed past its
                // items before the data has loaded.
                if (backgroundAdapter != null && selectedPosition < items.size) {
                    backgroundAdapter!!.setSelectedIndex(selectedPosition)
                    backgroundRecycler.scrollToPosition(selectedPosition)
                }
                showColor = false
                // At index 0 the palette is reset as in the colour branch, but the colour layout
                // stays hidden because showColor is false.
                if (selectedPosition == 0) {
                    colorPosition = 1
                    if (!customColorChosen) {
                        selectedColorIndex = -1
                    }
                    colorAdapter?.setSelectedIndex(1)
                }
                updateColorLayoutVisibility(showColor)
                if (listener != null) {
                    // freePath is sent even when the index is the fallback 0, so the listener
                    // still receives the shop path.
                    listener!!.selectFreePath(selectedPosition, freePath)
                }
            }
        }
    }

    /**
     * Resolves controller and style before the view exists, so onViewCreated can tint with the
     * chosen colours.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is IController) {
            controller = activity as IController
        }
        if (controller != null) {
            typeStyle = controller!!.typeStyle
        }
        // Only WHITE replaces the colours. Other non-DEFAULT styles still tint, but with black and
        // white.
        if (typeStyle == IController.TypeStyle.WHITE) {
            primaryColor = ContextCompat.getColor(
                requireContext(),
                R.color.editor_white_mode_color
            )
            secondaryColor = ContextCompat.getColor(
                requireContext(), R.color.editor_white
            )
        }
    }

    /**
     * Only inflates the layout. View lookup and wiring happen in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.editor_fragment_multiple_free_background, container, false
        )
        return view
    }

    /**
     * Called by the adapter and by the background button with the stored index. It leaves
     * custom-image and blur mode. An index outside items (for example -1 after blur) highlights
     * nothing, sends nothing and leaves the colour layout as it was.
     */
    override fun onFreeSelected(position: Int) {
        customImage = false
        selectedPosition = position
        blurLayout.visibility = View.GONE
        blurView.isSelected = false
        backgroundAdapter?.setSelectedIndex(position)
        tintIcon(blurView, false)
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            showColor = false
            updateColorLayoutVisibility(false)
            if (listener != null) {
                // freePath is refreshed only when a listener exists, because it is read inside
                // this check.
                freePath = items[selectedPosition].path
                listener!!.selectFreePath(selectedPosition, freePath)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Steps run in a fixed order: read the arguments, bind the views and listeners, build the
     * adapters, apply the saved state, take the snapshot, then tint.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // Missing int arguments read as 0, so an absent "freeColorPosition" starts the palette
            // at 0 rather than 1.
            freePath = arguments!!.getString("freePath")
            colorPosition = arguments!!.getInt("freeColorPosition")
            // This lookup runs before the loading observer below is registered, so it only finds
            // the path if items already holds entries. Otherwise selectedPosition is -1.
            selectedPosition = findFreePathIndex(freePath)
            showColor = arguments!!.getBoolean("isShowColor")
            customImage = arguments!!.getBoolean("isCustomImage")
            blurRadius = arguments!!.getInt("freeRadius", 5)
            immersiveStatusBar = arguments!!.getBoolean("isImmersiveStatusBar", false)
            // A custom image takes priority over a saved path, so the snapshot label becomes null.
            if (customImage) {
                freePath = null
            }
            customColorChosen = arguments!!.getBoolean("isCustomColor", false)
            // moveX, moveY and hue are stored in the red, green and blue fields of the ColorValue
            // given to the picker.
            val rx = arguments!!.getFloat("moveX", 0f)
            val ry = arguments!!.getFloat("moveY", 1f)
            val rz = arguments!!.getFloat("hue", 360f)
            customColor = ColorValue()
            customColor!!.red = rx
            customColor!!.green = ry
            customColor!!.blue = rz
        }
        shopView = view.findViewById<AppCompatImageView>(R.id.editor_free_shop)
        customView = view.findViewById<AppCompatImageView>(R.id.editor_free_custom)
        backgroundRecycler = view.findViewById<RecyclerView>(R.id.editor_free_recycler)
        colorRecycler = view.findViewById<RecyclerView>(R.id.editor_free_color_recycler)
        bottomLayout = view.findViewById<LinearLayout>(R.id.editor_free_bottom)
        titleView = view.findViewById<AppCompatTextView>(R.id.editor_free_title)
        blurLayout = view.findViewById<LinearLayout>(R.id.ll_free_blur)
        seekBar = view.findViewById<AppCompatSeekBar>(R.id.editor_free_seekBar)
        textView = view.findViewById<AppCompatTextView>(R.id.editor_free_text)
        valueView = view.findViewById<AppCompatTextView>(R.id.editor_free_value)
        blurView = view.findViewById<AppCompatImageView>(R.id.editor_free_blur)
        colorView = view.findViewById<AppCompatImageView>(R.id.editor_free_color)
        backgroundView = view.findViewById<AppCompatImageView>(R.id.editor_free_background)
        val colorRelativeLayout = view.findViewById<RelativeLayout>(R.id.ll_free_color)
        cancelButton = view.findViewById<AppCompatImageButton>(R.id.editor_freeCancel)
        okButton = view.findViewById<AppCompatImageButton>(R.id.editor_freeOk)
        colorLayout = view.findViewById<LinearLayoutCompat>(R.id.editor_free_color_layout)
        customColorView = view.findViewById<AppCompatImageView>(R.id.editor_free_custom_color)
        customColorSelect = view.findViewById<AppCompatImageView>(R.id.editor_free_custom_color_select)
        customColorSelectBorder = view.findViewById<AppCompatTextView>(R.id.editor_free_custom_color_select_border)

        shopView.setOnClickListener(this)
        customView.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        okButton.setOnClickListener(this)
        seekBar.setOnSeekBarChangeListener(this)
        blurView.setOnClickListener(this)
        customColorView.setOnClickListener(this)
        customColorSelectBorder.setOnClickListener(this)
        colorView.setOnClickListener(this)
        backgroundView.setOnClickListener(this)

        shopManager = DownloadDatabaseHolder.getInstance(activity).dao
        var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            activity, RecyclerView.HORIZONTAL, false
        )
        backgroundRecycler.setLayoutManager(layoutManager)
        // The list adapter is built over items with hasColorItem off and is styled with the
        // current text colour before being attached.
        backgroundAdapter = FreeAdapter(activity, items)
        backgroundAdapter!!.hasColorItem = false
        backgroundAdapter!!.typeStyle = typeStyle
        backgroundAdapter!!.textColor = primaryColor
        backgroundRecycler.setAdapter(backgroundAdapter)
        backgroundAdapter?.listener = this
        // Without a controller this stays null, and every later callback to the editor is skipped.
        listener = controller?.backgroundCallback

        // Load the free backgrounds
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        val viewModel = factory.create(StickerViewModel::class.java)
        val result = viewModel.getFreeStickers()

        // Fills the background list once the free backgrounds are loaded
        result.observe(
            viewLifecycleOwner,
            CallbackObserver(FreeStickersCallback(this))
        )

        layoutManager = LinearLayoutManager(
            activity, RecyclerView.HORIZONTAL, false
        )
        colorRecycler.setLayoutManager(layoutManager)
        colorAdapter = ColorAdapter(activity)
        colorRecycler.setAdapter(colorAdapter)
        colorAdapter?.listener = this
        // The index may still be -1 here, which highlights no list item.
        backgroundAdapter!!.setSelectedIndex(selectedPosition)
        // The colour layout stays visible only when the list index is exactly 0.
        if (selectedPosition != 0) {
            colorLayout.visibility = View.GONE
        }
        // A custom colour must not highlight any palette cell, so the position is set to -1 before
        // the adapter is told.
        if (customColorChosen) {
            colorPosition = -1
        }
        colorAdapter?.setSelectedIndex(colorPosition)
        valueView.setText("" + blurRadius)
        seekBar.progress = blurRadius
        // Sets the initial mode buttons: blur when a custom image is active, background when
        // neither a custom image nor a custom colour is.
        if (customImage) {
            blurView.isSelected = true
            blurLayout.visibility = View.VISIBLE
        }
        if (!customColorChosen && !customImage) {
            backgroundView.isSelected = true
        }
        updateCustomColorVisibility(customColorChosen)
        // Snapshot field mapping: angle is blurRadius, label is freePath, locked is customImage,
        // width is the list index, visible is showColor, height is colorPosition and order is the
        // palette colour at that position.
        freeBackgroundState = StickerState()
        freeBackgroundState!!.angle = blurRadius
        freeBackgroundState!!.label = freePath
        freeBackgroundState!!.locked = customImage
        freeBackgroundState!!.width = selectedPosition
        freeBackgroundState!!.visible = showColor
        freeBackgroundState!!.height = colorPosition
        freeBackgroundState!!.order = colorAdapter!!.getColor2(colorPosition)
        // Recolours buttons, titles, backgrounds and both seek bar drawables for the non-default
        // style. The drawables are null-checked because a seek bar may lack a thumb or progress
        // drawable.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            val tintColor = ContextCompat.getColor(
                requireContext(),
                R.color.editor_white_mode_free_bg_color
            )
            okButton.setColorFilter(primaryColor)
            cancelButton.setColorFilter(primaryColor)
            shopView.setColorFilter(tintColor)
            customView.setColorFilter(tintColor)
            bottomLayout.setBackgroundColor(secondaryColor)
            titleView.setTextColor(primaryColor)
            colorRecycler.setBackgroundColor(secondaryColor)
            textView.setTextColor(primaryColor)
            valueView.setTextColor(primaryColor)
            var color = seekBar.thumb
            if (color != null) {
                color.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
            }
            color = seekBar.progressDrawable
            if (color != null) {
                color.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
            }
            tintIcon(blurView, customImage)
        }
    }

    override fun onColorSelected(index: Int, color: Int, path: String?) {
    }

    /**
     * Records the palette pick, forwards it, and leaves custom-colour mode so the plain
     * custom-colour button returns.
     */
    override fun onColorAdjusted(index: Int, position: Int) {
        colorPosition = position
        selectedColorIndex = index
        if (listener != null) {
            listener!!.selectColor(index, position)
        }
        customColorChosen = false
        updateCustomColorVisibility(false)
    }

    /**
     * Dispatches on the view id. Every branch that uses the editor activity casts listener to
     * PhotoEditorActivity.EditorCallback, so the listener must be of that type.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.editor_freeCancel) {
            // Cancel first calls showFragment, then restores the saved snapshot, re-adds the blur
            // controller and marks the activity for refresh. OK does the same without the restore,
            // keeping the live changes.
            if (controller != null) {
                controller!!.showFragment(this)
            }
            if (listener != null) {
                listener!!.restoreParams(freeBackgroundState)
                (listener as PhotoEditorActivity.EditorCallback).activity.addFragment(
                    (listener as PhotoEditorActivity.EditorCallback).activity.blurController
                )
                (listener as PhotoEditorActivity.EditorCallback).activity.pendingRefresh = true
            }
        } else if (view.id == R.id.editor_freeOk) {
            if (controller != null) {
                controller!!.showFragment(this)
            }
            if (listener != null) {
                (listener as PhotoEditorActivity.EditorCallback).activity.addFragment(
                    (listener as PhotoEditorActivity.EditorCallback).activity.blurController
                )
                (listener as PhotoEditorActivity.EditorCallback).activity.pendingRefresh = true
            }
        } else if (view.id == R.id.editor_free_shop) {
            // Opens the shop with the current index and style. The chosen background comes back
            // through onActivityResult under requestCode, and the shop slides in from the right.
            if (activity != null) {
                val intent = Intent(activity, FreeBackgroundActivity::class.java)
                intent.putExtra("selectPosition", selectedPosition)
                intent.putExtra("isImmersiveStatusBar", immersiveStatusBar)
                intent.putExtra("key_shop_style_type", EditorLauncher.defaultStyle)
                startActivityForResult(intent, requestCode, null)
                requireActivity().overridePendingTransition(
                    R.anim.editor_slide_right_in,
                    R.anim.editor_fragment_none
                )
            }
        } else if (view.id == R.id.editor_free_custom) {
            // Hides the palette and asks the editor factory, when present, for a gallery launcher
            // started with code 7. customImage is then set to true.
            colorLayout.visibility = View.GONE
            if (listener != null) {
                val editorFactory = AppInstances.editorFactory()
                if (editorFactory != null) {
                    val launcher = editorFactory.getGallerySelectLauncher()
                    if (launcher != null) {
                        launcher.launch((listener as PhotoEditorActivity.EditorCallback).activity, null, 7)
                    }
                }
            }
            customImage = true
        } else if (view.id == R.id.editor_free_blur) {
            // A second tap only hides the blur panel. A first tap hides both lists, deselects the
            // other mode buttons and clears the list highlight with -1. Either way the current
            // radius is sent.
            if (blurView.isSelected) {
                blurView.isSelected = false
                blurLayout.visibility = View.GONE
                tintIcon(blurView, false)
            } else {
                backgroundRecycler.visibility = View.GONE
                colorLayout.visibility = View.GONE
                backgroundView.isSelected = false
                colorView.isSelected = false
                blurView.isSelected = true
                tintIcon(blurView, true)
                blurLayout.visibility = View.VISIBLE
                colorLayout.visibility = View.GONE
                backgroundAdapter!!.setSelectedIndex(-1)
            }
            if (listener != null) {
                listener!!.setRadius(blurRadius)
            }
        } else if (view.id == R.id.editor_free_color) {
            // Opens the colour tab. A custom colour forces position -1. For any position other
            // than 1 the palette is re-highlighted, and unless a custom colour is active
            // selectedColorIndex is recomputed. For example, position 3 yields getColor2(3), while
            // position 1 keeps the earlier index, possibly -1.
            blurView.isSelected = false
            backgroundRecycler.visibility = View.GONE
            colorLayout.visibility = View.VISIBLE
            colorView.isSelected = true
            backgroundView.isSelected = false
            blurLayout.visibility = View.GONE
            if (customColorChosen) {
                colorPosition = -1
            }
            showColor = true
            updateColorLayoutVisibility(true)
            if (colorPosition != 1 && colorAdapter != null) {
                if (!customColorChosen) {
                    selectedColorIndex = colorAdapter!!.getColor2(colorPosition)
                }
                colorAdapter!!.setSelectedIndex(colorPosition)
            }
            if (listener != null) {
                listener!!.selectColor(selectedColorIndex, colorPosition)
            }
        } else if (view.id == R.id.editor_free_background) {
            // Shows the list again and re-applies the stored index through onFreeSelected, which
            // also resends its path.
            backgroundRecycler.visibility = View.VISIBLE
            colorLayout.visibility = View.GONE
            colorView.isSelected = false
            backgroundView.isSelected = true
            onFreeSelected(selectedPosition)
        } else if (view.id == R.id.editor_free_custom_color || view.id == R.id.editor_free_custom_color_select_border) {
            // The popup starts from customColor and the current style. Changes apply only when a
            // controller exists.
            val colorPickerPopup = ColorPickerPopup(activity, customColor, typeStyle)
            colorPickerPopup.listener = object : ColorPickerPopup.ColorPickerListener {
                override fun onColorChanged(index: Int, customColorItem: ColorValue) {
                    if (controller != null) {
                        customColor = customColorItem
                        colorPosition = -1
                        selectedColorIndex = index
                        if (listener != null) {
                            val collageEditor = (listener as PhotoEditorActivity.EditorCallback)
                                .activity.collageEditor
                            if (collageEditor != null) {
                                // Puts the collage editor into colour mode with the custom colour,
                                // clears its image selection with -1 and refreshes its layer.
                                collageEditor.setColorMode(true)
                                collageEditor.imageMode = false
                                collageEditor.selectedIndex = index
                                collageEditor.refreshLayer()
                                collageEditor.useCustomColor = true
                                collageEditor.imageIndex = -1
                                collageEditor.colorValue = customColorItem
                            }
                        }
                        // Position -1 removes the palette highlight, so only the custom-colour
                        // marker shows as selected.
                        colorAdapter!!.setSelectedIndex(colorPosition)
                        customColorChosen = true
                        updateCustomColorVisibility(true)
                    }
                }

                override fun onConfirm() {
                }
            }
            // Shown at the bottom of the screen, anchored to its own content view.
            colorPickerPopup.showAtLocation(colorPickerPopup.contentView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Updates the radius and its label on every step. The editor is told only in
     * onStopTrackingTouch, so a drag sends one value.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        blurRadius = progress
        valueView.setText("" + progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (listener != null) {
            listener!!.setRadius(blurRadius)
        }
    }

    /**
     * Lets the custom-image flow switch the blur button and panel on or off, keeping customImage
     * in step.
     */
    override fun onCustomImageSelected(selected: Boolean) {
        customImage = selected
        if (selected) {
            blurView.isSelected = true
            blurLayout.visibility = View.VISIBLE
            tintIcon(blurView, true)
        } else {
            blurView.isSelected = false
            blurLayout.visibility = View.GONE
            tintIcon(blurView, false)
        }
    }

    fun updateColorLayoutVisibility(visible: Boolean) {
        if (visible) {
            colorLayout.visibility = View.VISIBLE
        } else {
            colorLayout.visibility = View.GONE
        }
    }

    /**
     * Logs only the exception message under the fragment's tag.
     */
    inner class ErrorHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(tag, "error  =" + exception.message)
        }
    }

    /**
     * Delegates to scope, so this fragment's coroutine context is the MainScope context.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Backs the background list, and its indices are the values held in selectedPosition. It
     * starts empty and is filled after the free backgrounds load.
     */
    val items: ArrayList<MaskLayer> = ArrayList<MaskLayer>()

    /**
     * Linear search that returns the first index whose path equals the argument. A null or empty
     * path, or no match, gives -1. For example, a list of paths a, b, b searched for b returns 1.
     */
    fun findFreePathIndex(path: String?): Int {
        val liveSize = items.size
        for (i in 0..<liveSize) {
            if (!TextUtils.isEmpty(path) && path == items[i].path) {
                return i
            }
        }
        return -1
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
