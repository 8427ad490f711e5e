/*
 * Routes a color chosen in the picker to whichever part of the photo editor `editor.colorTarget`
 * names. Target 0 stores the pick on the editor and pushes it into the color layer. Target 1
 * formats the color as a hex string and applies it as a `PaintStyle` to the element layer's
 * current `CutoutBrushView`. Any other target value ignores the pick. Confirmation is handed back
 * to the editor unchanged.
 */
package editor.ui

import android.text.TextUtils
import app.collage.layer.CutoutBrushView
import app.collage.resources.CollageResources
import app.filter.ColorValue
import app.filter.PaintStyle
import com.fenvaro.lib.photos.editor.view.PhotoEditorFragment

class ColorPickerListener(val editor: PhotoEditorFragment) : ColorPickerFragment.OnColorPickListener {

    override fun onColorChanged(color: Int, colorItem: ColorValue) {
        val target: Int = editor.colorTarget
        if (target == 0) {
            editor.selectedColor = colorItem
            // `editor.colorAdapter` must be set here, or `!!` throws; the index -1 passed to
            // `setSelectedIndex` does not name any list item.
            editor.colorAdapter!!.setSelectedIndex(-1)
            val colorLayer = editor.colorLayer
            if (colorLayer != null) {
                // The mode, enabled flag and color are all set before `release()` is called on the
                // layer.
                colorLayer.mode = 2
                colorLayer.enabled = false
                colorLayer.color = color
                colorLayer.release()
            }
        } else if (target == 1) {
            val hexColor = CollageResources.ScreenUtils.formatHexColor(color)
            val elementLayer = editor.elementLayer
            // Throws if `elementLayer` is null or if its current item is a non-null value of
            // another type. A null current item passes the cast and is then skipped by the check
            // below.
            val cutoutBrushView = elementLayer!!.current as CutoutBrushView?
            if (cutoutBrushView != null && !TextUtils.isEmpty(
                    hexColor
                ) && (cutoutBrushView.state == 8 || elementLayer.currentMode() == 1)
            ) {
                if (cutoutBrushView.brushStyle == null) {
                    cutoutBrushView.brushStyle = PaintStyle()
                }
                val brushStyle = cutoutBrushView.brushStyle
                brushStyle!!.underline = false
                // The hex color string itself is stored in the style's `fontName` field.
                brushStyle.fontName = hexColor
                brushStyle.fontSize = -1
                brushStyle.italic = true
                if (cutoutBrushView.brushStyle == null) {
                    cutoutBrushView.brushStyle = PaintStyle()
                }
                cutoutBrushView.brushStyle!!.underline = false
                // Glow is switched off before `applyStyle`, so the style is applied with glow
                // disabled.
                cutoutBrushView.glowEnabled = false
                cutoutBrushView.applyStyle(brushStyle)
            }
        }
    }

    override fun onConfirm() {
        editor.confirmColorChange()
    }
}
