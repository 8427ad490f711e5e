/*
 * Connects a BaseEditor to its host as the view callback and renders the editor into an output
 * bitmap. requestLayout picks a target size and pushes it into the editor through fitBounds.
 * getFinalBitmap then draws the editor into an ARGB_8888 bitmap, shrunk when width and height set
 * a pixel cap. Nothing happens until the editor field is assigned. finalBitmap keeps the last
 * result until onReady recycles it.
 */
package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.PhotoParameter;

import app.edit.ViewCallback;

public final class FinalBitmapProvider implements ViewCallback<BaseEditor> {

    public Bitmap finalBitmap = null;
    public final PhotoParameter photoParameter;
    public BaseEditor editor;
    /**
     * width and height act as a pixel cap for getFinalBitmap. A 0 in either one leaves the output
     * at full size.
     */
    public int width = 0;
    public int height = 0;

    public FinalBitmapProvider(PhotoParameter photoParameter) {
        this.photoParameter = photoParameter;
    }

    @Override
    public void onReady() {
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }
    }

    @Override
    public void onBoundsChanged(RectF currentRect, RectF baseRect, boolean animation) {
        if (editor != null) {
            // baseRect is passed as the editor's current and fit rect, and currentRect as its base
            // rect.
            editor.fitBounds(baseRect, currentRect, baseRect, animation);
        }
    }

    @Override
    public void invalidate() {
        Log.d("FinalEditorShow", "onEditorInvalid");
    }

    @Override
    public Bitmap getFinalBitmap() {
        if (editor != null) {
            try {
                // Sizes come from the editor's current rectangle, truncated to whole pixels.
                int fw = (int) editor.currentRect.width();
                int fh = (int) editor.currentRect.height();
                int needWidth = fw, needHeight = fh;
                float scale = 1f;
                // scale both sides down by one factor to the width * height limit, keeping the aspect
                if (fw * fh > (width * height) && width * height != 0) {
                    // Example: a 2000x1500 cap (3,000,000 pixels) and a 4000x3000 rect give
                    // 2000x1500, and the canvas is scaled by the same factor, 0.5.
                    scale = (float) Math.sqrt((double) width * height / ((double) fw * fh));
                    needWidth = (int) (fw * scale);
                    needHeight = (int) (fh * scale);
                }

                Bitmap bitmap = Bitmap.createBitmap(needWidth, needHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The canvas scale matches the bitmap shrink, so the editor draws in its own
                // coordinates and still fills the smaller bitmap.
                canvas.scale(scale, scale);
                editor.draw(canvas);
                finalBitmap = bitmap;
            } catch (OutOfMemoryError error) {
                Log.e("FinalEditorShow", "getFinalBitmap =" + error.getMessage());
                if (finalBitmap != null && !finalBitmap.isRecycled()) {
                    finalBitmap.recycle();
                    System.gc();
                }
                finalBitmap = null;
                Context context = editor.context;
                Toast.makeText(context, context.getString(R.string.editor_save_memory_low_tip), Toast.LENGTH_SHORT).show();
            }
        }
        // With no editor, this returns whatever bitmap was stored before, possibly null.
        return finalBitmap;
    }

    @Override
    public void requestLayout() {
        RectF currentRect = new RectF();
        // Single editors keep their own current size. Others use the parameter's output size, or
        // 1920x1920 when no photo size is set.
        int width = 1920, height = 1920;
        if (editor != null && editor.editorType == IController.TypeOfEditor.Single) {
            width = (int) editor.currentRect.width();
            height = (int) editor.currentRect.height();
        } else {
            PhotoParameter.PhotoSize photoSize = photoParameter.photoSize;
            if (photoSize != null) {
                width = photoParameter.width;
                height = photoParameter.height;
            }
        }
        currentRect.set(0, 0, width, height);
        if (editor != null) {
            // Passing one rect for all three makes the editor's current, base and fit areas equal
            // the chosen output size.
            editor.fitBounds(currentRect, currentRect, currentRect, false);
        }
    }
}
