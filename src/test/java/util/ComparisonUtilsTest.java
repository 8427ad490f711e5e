/*
 * Reads the bundled asset editor_splicing/layout2.json through the Robolectric application's
 * assets and checks what ComparisonUtils.parseSplicingLayout builds from the third object of its
 * Layout array. The checks cover the layout's id and width, its two image cells, its empty text
 * list, and an entry for ImageLayer in typedValues.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.ImageLayer;
import app.editor.Layout2;

@RunWith(RobolectricTestRunner.class)
public class ComparisonUtilsTest {
    /** The bundled two-photo splicing layouts read back with their cells. */
    @Test
    public void readsBundledSplicingLayout() throws Exception {
        String json;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("editor_splicing/layout2.json")) {
            // The try block closes the asset stream; the bytes are decoded as UTF-8 before
            // fastjson parses them.
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONArray layouts = JSON.parseObject(json).getJSONArray("Layout");
        Layout2 layout = ComparisonUtils.parseSplicingLayout(layouts.getJSONObject(2));
        assertEquals(3, layout.id);
        assertEquals(1080, layout.width);
        assertEquals(2, layout.images.size());
        ImageLayer second = layout.images.get(1);
        // 540 is half of the 1080 width; the second cell carries index 1, counting from 0.
        assertEquals(540f, second.y, 0f);
        assertEquals(1, second.index);
        assertTrue(layout.texts.isEmpty());
        assertTrue(layout.typedValues.get(ImageLayer.class) != null);
    }
}
