package android.support.v4.media;

/**
 * The app's own merged base class: the editor's save processors
 * (com.fenvaro.photos.imageprocs.FinalProcessor, app.editor2.FinalProcessor) extend it.
 */
public abstract class b_2 {
}
