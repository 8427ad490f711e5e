package androidx.appcompat.widget;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.layout.model.ImageElement;
import app.layout.model.Layout2;
import app.layout.model.PathShape;
import app.layout.model.TextElement;

/**
 * The app's own merged helper: the layout reader and a dp conversion.
 */
public final class j_2 {
    private j_2() {
    }

    /**
     * Reads one poster layout in the shape that Layout2.serialize writes: Id, Width, Height, then the
     * Image cells, the Text boxes and the PathShape clips (path data scaled from Width x Height).
     */
    public static Layout2 e(JSONObject json) {
        Layout2 layout = new Layout2(json.getIntValue("Id"));
        layout.width = json.getIntValue("Width");
        layout.height = json.getIntValue("Height");
        layout.name = json.getString("Name");
        JSONArray images = json.getJSONArray("Image");
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject o = images.getJSONObject(i);
            layout.images.add(new ImageElement(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"),
                    o.getFloatValue("Rotate"), o.getFloatValue("Width"), o.getFloatValue("Height")));
        }
        JSONArray texts = json.getJSONArray("Text");
        for (int i = 0; texts != null && i < texts.size(); i++) {
            JSONObject o = texts.getJSONObject(i);
            layout.texts.add(new TextElement(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"),
                    o.getFloatValue("Rotate"), o.getFloatValue("Width"), o.getFloatValue("Height"), o.getIntValue("Size"),
                    o.getString("Color"), o.getString("TextFont"), o.getString("Content"), o.getIntValue("ContentType"),
                    o.getString("TimeType"), o.getIntValue("TextLong"), o.getString("Align"), o.getBooleanValue("IsEdit"),
                    o.getBooleanValue("IsChange"), o.getIntValue("MaxWidth")));
        }
        JSONArray paths = json.getJSONArray("PathShape");
        for (int i = 0; paths != null && i < paths.size(); i++) {
            JSONObject o = paths.getJSONObject(i);
            layout.paths.add(new PathShape(o.getIntValue("Id"), layout.width, layout.height, o.getString("Path")));
        }
        return layout;
    }

    /**
     * Density-independent pixels to whole pixels, rounded: 12 dp at density 3 gives 36.
     */
    public static int t(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
