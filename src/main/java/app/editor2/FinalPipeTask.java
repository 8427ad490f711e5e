/*
 * Carries the bitmap and photo parameters that FinalProcessor's worker reads when it writes the
 * final image, tagged with the Final pipe type.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.JsonWriter;

import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.PipeType;

import pipeline.AnimationInfo;

public final class FinalPipeTask extends AnimationInfo<PipeType, Uri, Void> {
    /**
     * Read on the save thread; nothing is written while it is null or recycled.
     */
    public Bitmap bitmap;
    public final PhotoParameter parameters;

    public FinalPipeTask(EditorView editorView, PhotoParameter param, Bitmap mBitmap) {
        super(PipeType.Final);
        this.parameters = param;
        this.bitmap = mBitmap;
    }

    @Override
    public void serialize(JsonWriter writer) {
    }
}
