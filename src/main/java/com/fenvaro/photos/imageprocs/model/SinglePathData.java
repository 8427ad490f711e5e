package com.fenvaro.photos.imageprocs.model;

import android.graphics.Path;

/**
 * One finished brush stroke with the settings it was drawn with, so that it can be drawn again
 * the same way: its path, stroke size, draw mode, eraser flag, blur (gradient) width, and the view
 * scale and image-space path of the single-image editor.
 */
public final class SinglePathData {
    private Path linePath;
    private Path lineImagePath;
    private float size;
    private int drawMode;
    private boolean eraser;
    private float viewScale = 1f;
    private float gradientWidth;

    public Path getLinePath() {
        return linePath;
    }

    public void setLinePath(Path linePath) {
        this.linePath = linePath;
    }

    public Path getLineImagePath() {
        return lineImagePath;
    }

    public void setLineImagePath(Path lineImagePath) {
        this.lineImagePath = lineImagePath;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getViewScale() {
        return viewScale;
    }

    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }

    public float getGradientWidth() {
        return gradientWidth;
    }

    public void setGradientWidth(float gradientWidth) {
        this.gradientWidth = gradientWidth;
    }
}
