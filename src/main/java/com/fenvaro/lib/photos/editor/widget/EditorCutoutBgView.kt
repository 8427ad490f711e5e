/*
 * Paints a repeating bitmap pattern across the whole view, loaded from a drawable resource when
 * the view is built and replaceable at runtime. The tiled drawable lives in a single field:
 * setCutoutBackgroundBitmap swaps it and asks for a redraw, and draw paints it over whatever the
 * base View draws.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

import collage.photocollage.editor.collagemaker.R

internal class EditorCutoutBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var backgroundDrawable : BitmapDrawable?

    init {
        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.editor_cutout_bg
        )

        backgroundDrawable = BitmapDrawable(context.resources,bitmap).also {
            // REPEAT on both axes tiles the bitmap at its own pixel size instead of stretching it,
            // so a small pattern can fill a view of any size.
            it.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT)
        }
    }

    fun setCutoutBackgroundBitmap(bitmap: Bitmap){
        backgroundDrawable = BitmapDrawable(context.resources,bitmap).also {
            it.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT)
        }
        // Without invalidate the new pattern would only show up at the next redraw triggered by
        // something else.
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // The base View draws first, so the tiles cover the View's own background.
        super.draw(canvas)
        backgroundDrawable?.let {
            // Bounds are set again on every pass so the tiling follows size changes; for example,
            // a 300x200 view is tiled from (0,0) to (300,200).
            it.setBounds(0,0,width,height)
            it.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
