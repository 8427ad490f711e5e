/*
 * Describes one final export: the source it comes from, the editor view that supplies the image,
 * the provider that receives the finished bitmap, and the parameters to save. The constructor
 * fixes its pipe type to Final, so dispatch routes it by that key. serialize writes nothing for
 * it.
 */
package app.edit;

import android.net.Uri;
import android.util.JsonWriter;

import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.PipeType;
import editor.FinalBitmapProvider;
import editor.LayerEditorView;
import pipeline.AnimationInfo;

public final class ExportJob extends AnimationInfo<PipeType, Uri, Void> {
    /**
     * 源链接
     */
    public final String sourceId;
    /**
     * 输入端
     */
    public BaseEditView input;
    /**
     * 输出端
     */
    public final ViewCallback output;
    /**
     * 保存的参数
     */
    public final PhotoParameter parameters;

    public ExportJob(String sourceId, LayerEditorView input, FinalBitmapProvider output, PhotoParameter parameters) {
        super(PipeType.Final);
        this.sourceId = sourceId;
        this.input = input;
        this.output = output;
        this.parameters = parameters;
    }

    @Override
    public final void serialize(JsonWriter writer) {
    }
}
