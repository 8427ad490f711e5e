/*
 * Serializes a FreeBackgroundLayer to JSON and wraps it in the document shape that the layer
 * editor reads. It deserializes that for the final pipe and collects every background request's
 * path from the job tree that comes back. Both a picked content URI and a bundled file path must
 * come back unchanged.
 */
package app.editor.layer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.util.JsonWriter;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenvaro.photos.imageprocs.PipeType;
import background.BackgroundRequest;
import editor.LayerEditorView;

/** A free collage's background, saved and read back as the final render reads it, loads what was chosen. */
@RunWith(RobolectricTestRunner.class)
public class FreeBackgroundLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoAndBundledBackgroundLoadAgainWhenReadBack() throws Exception {
        // One editor view hosts both layers, while each read-back uses a new view of its own.
        LayerEditorView view = new LayerEditorView(context, null);

        FreeBackgroundLayer photo = new FreeBackgroundLayer(context, view);
        photo.loadImage(Uri.parse("content://media/external/images/media/7"));
        assertEquals(List.of("content://media/external/images/media/7"), sourcesReadBack(photo));

        FreeBackgroundLayer bundled = new FreeBackgroundLayer(context, view);
        bundled.loadBackground("/data/free/bg_3.jpg");
        assertEquals(List.of("/data/free/bg_3.jpg"), sourcesReadBack(bundled));
    }

    private List<String> sourcesReadBack(FreeBackgroundLayer layer) throws Exception {
        StringWriter out = new StringWriter();
        layer.serialize(new JsonWriter(out));
        // The saved object needs a Bounds entry, here empty, and a Layers array, in which the one
        // serialized layer is the only element.
        JSONObject saved = new JSONObject();
        saved.put("Bounds", new JSONObject());
        saved.put("Layers", JSON.parseArray("[" + out + "]"));
        Object job = new LayerEditorView(context, null).deserialize(saved, PipeType.Final);
        List<String> sources = new ArrayList<>();
        collect(job, sources);
        return sources;
    }

    /**
     * Walks the job depth-first: a BackgroundRequest adds its path, an Iterable is searched child
     * by child, and anything else adds nothing, so nested groups are flattened in order.
     */
    private static void collect(Object job, List<String> sources) {
        if (job instanceof BackgroundRequest) {
            sources.add(((BackgroundRequest) job).path);
        } else if (job instanceof Iterable) {
            for (Object child : (Iterable<?>) job) {
                collect(child, sources);
            }
        }
    }
}
