/*
 * A plain FrameLayout subclass with no added behaviour; the JvmOverloads constructor lets it be
 * inflated from XML or built in code.
 */
package com.fenvaro.camera.common.marklib.watermark

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class WaterMarkContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
