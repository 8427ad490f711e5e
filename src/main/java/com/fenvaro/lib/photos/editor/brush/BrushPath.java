package com.fenvaro.lib.photos.editor.brush;

import android.graphics.Path;

/**
 * One of the paths a brush stroke is drawn along (line, solid, dash, glow, outline, eraser).
 */
public final class BrushPath extends Path {
}
