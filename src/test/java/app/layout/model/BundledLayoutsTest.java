/*
 * Checks the bundled collage layout assets. For each photo count from 2 to 9, it parses every
 * poster and free layout and checks its cells against that count. It then writes one poster back
 * out with JsonWriter and reads it again to compare fields.
 */
package app.layout.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.JsonWriter;

import androidx.appcompat.widget.LayoutFilterBusHelpers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sticker2.LayoutElement;
import parser.LayerItemFactory;

@RunWith(RobolectricTestRunner.class)
public class BundledLayoutsTest {
    /**
     * Opens the asset through the Robolectric application, reads it as UTF-8 and returns the array
     * under the Layout key; try-with-resources closes the stream even when parsing throws.
     */
    private static JSONArray layouts(String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return JSON.parseObject(IOUtils.toString(in, StandardCharsets.UTF_8)).getJSONArray("Layout");
        }
    }

    @Test
    public void eachPhotoCountHasPosterAndFreeLayoutsWithOneCellPerPhoto() throws Exception {
        for (int photos = 2; photos <= 9; photos++) {
            JSONArray posters = layouts("editor_poster/layout" + photos + ".json");
            // A poster file must hold at least one layout, while a free file with none passes its
            // loop untouched.
            assertTrue(posters.size() > 0);
            for (int i = 0; i < posters.size(); i++) {
                Layout2 poster = LayoutFilterBusHelpers.readPosterLayout(posters.getJSONObject(i));
                // A poster for N photos needs N image cells and N paths, e.g. layout3 gives 3 of
                // each, all with width 1080.
                assertEquals(photos, poster.images.size());
                assertEquals(photos, poster.paths.size());
                assertEquals(1080, poster.width);
            }
            JSONArray frees = layouts("editor_free/layout" + photos + ".json");
            for (int i = 0; i < frees.size(); i++) {
                LayoutElement free = LayerItemFactory.createElement(frees.getJSONObject(i));
                assertEquals(photos, free.lines.size());
                // Every free layout, for every photo count, uses the same bundled background
                // image.
                assertEquals("file:///android_asset/editor_free/layouts_basic/background.png", free.getLayoutPath());
            }
        }
    }

    @Test
    public void aPosterLayoutReadsBackWhatItWrites() throws Exception {
        Layout2 poster = LayoutFilterBusHelpers.readPosterLayout(layouts("editor_poster/layout3.json").getJSONObject(0));
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        // serialize writes members into an object that its caller opens and closes. Its output
        // nests the layout under the Layout key, which the read below takes back out.
        writer.beginObject();
        poster.serialize(writer);
        writer.endObject();
        writer.close();

        Layout2 again = LayoutFilterBusHelpers.readPosterLayout(JSON.parseObject(out.toString()).getJSONObject("Layout"));
        assertEquals(poster.layoutId, again.layoutId);
        assertEquals(3, again.images.size());
        ImageElement cell = (ImageElement) again.images.get(2);
        // Positions pass through text on the way, so they are compared within 0.01.
        assertEquals(((ImageElement) poster.images.get(2)).positionX, cell.positionX, 0.01f);
        assertEquals("Photo Collage", ((TextElement) again.texts.get(0)).content);
        assertEquals(poster.paths.get(1).pathData, again.paths.get(1).pathData);
    }
}
