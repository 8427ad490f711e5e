/*
 * Builds the editor's splicing layout model from fastjson objects. parseSplicingLayout reads the
 * page fields, hands each Image entry to parseImage and each Text entry to parseText, and then
 * builds PathShape clips sized to the page. Image and text elements are both added to their own
 * lists and registered with putValue under their Id. A missing key gives fastjson's default of 0,
 * false or null, and a missing array is skipped.
 */
package util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import app.editor.ImageCover;
import app.editor.ImageLayer;
import app.editor.ImageText;
import app.editor.Layout2;
import app.editor.PathShape;
import app.editor.TextElement;
import collage.photocollage.editor.collagemaker.R;

public final class ComparisonUtils {
    /**
     * Attributes of CircleProgressBar: default colour, maximum, paint colour, stroke width.
     */
    public static final int[] CIRCLE_PROGRESS_BAR_ATTRS = R.styleable.CircleProgressBar;

    /**
     * Reads one splicing layout in the shape that app.editor.Layout2.serialize writes: the page
     * size and background, the Image cells, the Text boxes and the PathShape clips.
     */
    public static Layout2 parseSplicingLayout(JSONObject json) {
        // The Id is read first because Layout2's constructor takes it.
        Layout2 layout = new Layout2(json.getIntValue("Id"));
        layout.width = json.getIntValue("Width");
        layout.height = json.getIntValue("Height");
        // Both background fields are set only when their key is present, so otherwise whatever
        // Layout2 already holds is kept.
        if (json.containsKey("BackgroundColor")) {
            layout.backgroundColor = json.getString("BackgroundColor");
        }
        if (json.containsKey("BackgroundImage")) {
            layout.backgroundImage = json.getString("BackgroundImage");
        }
        // TopHeight and BottomHeight read as 0 when absent.
        layout.topHeight = json.getFloatValue("TopHeight");
        layout.bottomHeight = json.getFloatValue("BottomHeight");
        JSONArray images = json.getJSONArray("Image");
        // The null check sits in the loop condition, so a missing array gives no iterations
        // instead of an exception. The same holds for the loops below.
        for (int i = 0; images != null && i < images.size(); i++) {
            ImageLayer image = parseImage(images.getJSONObject(i));
            layout.images.add(image);
            layout.putValue(image.id, image);
        }
        JSONArray texts = json.getJSONArray("Text");
        for (int i = 0; texts != null && i < texts.size(); i++) {
            TextElement text = parseText(texts.getJSONObject(i));
            layout.texts.add(text);
            layout.putValue(text.id, text);
        }
        JSONArray paths = json.getJSONArray("PathShape");
        for (int i = 0; paths != null && i < paths.size(); i++) {
            JSONObject o = paths.getJSONObject(i);
            // Each clip gets the page size, so width and height must be read before this loop.
            layout.pathShapes.add(new PathShape(o.getIntValue("Id"), layout.width, layout.height, o.getString("Path")));
        }
        return layout;
    }

    /**
     * One image cell as ImageLayer.serialize writes it, with its cover icons and texts.
     */
    public static ImageLayer parseImage(JSONObject o) {
        // Covers and texts are collected first because ImageLayer's constructor takes the finished
        // lists.
        ArrayList<ImageCover> covers = new ArrayList<>();
        JSONArray coverArray = o.getJSONArray("ImageCover");
        for (int i = 0; coverArray != null && i < coverArray.size(); i++) {
            JSONObject c = coverArray.getJSONObject(i);
            // The arguments are positional, and several neighbours share a type. Swapping
            // MarginLeft and MarginRight, for example, would still compile and silently mix them
            // up.
            covers.add(new ImageCover(c.getString("ImageIcon"), c.getString("ImageAlign"), c.getIntValue("ImageCoverRotate"),
                    c.getFloatValue("MarginLeft"), c.getFloatValue("MarginRight"), c.getFloatValue("MarginTop"), c.getString("Special")));
        }
        ArrayList<ImageText> texts = new ArrayList<>();
        JSONArray textArray = o.getJSONArray("ImageText");
        for (int i = 0; textArray != null && i < textArray.size(); i++) {
            JSONObject t = textArray.getJSONObject(i);
            // The keys must match the writer's spelling and case exactly. Note the lowercase
            // "imageTextId" next to the capitalised keys around it.
            texts.add(new ImageText(t.getIntValue("imageTextId"), t.getString("ImageContent"), t.getString("ImageTextAlign"),
                    t.getString("ImageTextColor"), t.getFloatValue("ImageTextSize"), t.getBooleanValue("IsImageChange"),
                    t.getString("ImageTextFont"), t.getFloatValue("ImageTextMaxWidth"), t.getFloatValue("ImageTextHeight"),
                    t.getIntValue("ImageTextLong"), t.getFloatValue("ImageTextMarginLeft"), t.getFloatValue("ImageTextMarginTop"),
                    t.getString("ImageTextPositionAlign"), t.getIntValue("ImageTextContentType"), t.getString("ImageTextSpecial")));
        }
        // The keys here also mix case: "paddingLeft", "index" and "isShowBorder" are lowercase
        // while the others are capitalised. The values are passed in the constructor's positional
        // order.
        return new ImageLayer(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"), o.getFloatValue("Rotate"),
                o.getFloatValue("Width"), o.getFloatValue("Height"), o.getFloatValue("paddingLeft"), o.getFloatValue("paddingRight"),
                o.getFloatValue("paddingTop"), o.getIntValue("index"), o.getFloatValue("IconMarginTop"), o.getFloatValue("IconMarginLeft"),
                o.getString("TopAlign"), o.getString("IconTop"), o.getBooleanValue("ShowTop"), o.getBooleanValue("isShowBorder"),
                o.getString("ImageBorderColor"), o.getFloatValue("ImageBorderSize"), o.getFloatValue("ImageBorderRoundSize"), covers, texts);
    }

    /**
     * One text box as TextElement.serialize writes it.
     */
    public static TextElement parseText(JSONObject o) {
        // Size, TextLong and MaxWidth are read as ints, unlike the float geometry fields before
        // them.
        return new TextElement(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"), o.getFloatValue("Rotate"),
                o.getFloatValue("Width"), o.getFloatValue("Height"), o.getIntValue("Size"), o.getString("Color"),
                o.getString("TextFont"), o.getString("Content"), o.getIntValue("ContentType"), o.getString("TimeType"),
                o.getIntValue("TextLong"), o.getString("Align"), o.getBooleanValue("IsEdit"), o.getBooleanValue("IsChange"),
                o.getIntValue("MaxWidth"));
    }
}
