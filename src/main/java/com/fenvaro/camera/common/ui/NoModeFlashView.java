/*
 * A plain View subclass whose three constructors chain down to View's three-argument constructor,
 * adding no drawing or behavior of its own.
 */
package com.fenvaro.camera.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NoModeFlashView extends View {

    public NoModeFlashView(Context context) {
        this(context, null);
    }

    public NoModeFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoModeFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
