package androidx.appcompat.widget;

import android.content.Context;

import collage.photocollage.editor.collagemaker.R.color;
import collage.photocollage.editor.collagemaker.R.drawable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.layout.model.ImageElement;
import app.layout.model.Layout2;
import app.layout.model.PathShape;
import app.layout.model.TextElement;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's own merged helper: the layout reader (layouts, image cells, text boxes), a dp conversion, and the filter catalogue of the
 * filter tool, twelve groups in the order of FilterResources.filterNameResIds. GROUP_ICONS: group icons; GROUP_COLORS: group
 * colour resources; TITLE_PREFIXES: item title prefixes; FILTER_ICONS: item icons; FILTER_NAMES: item names; FILTER_LUTS: the lookup table (LUT)
 * drawable of each item. registerOnEventBus and unregisterFromEventBus: a screen's registration on the event bus.
 */
public final class LayoutFilterBusHelpers {
    private static final int WARM = drawable.filter_lut_warm;
    private static final int COOL = drawable.filter_lut_cool;
    private static final int VINTAGE = drawable.filter_lut_vintage;
    private static final int MONO = drawable.filter_lut_mono;
    private static final int VIVID = drawable.filter_lut_vivid;
    private static final int FADE = drawable.filter_lut_fade;

    public static final int[][] FILTER_LUTS = {
            {VIVID, FADE}, {WARM, FADE}, {VINTAGE, FADE}, {VIVID, COOL}, {WARM, VIVID}, {FADE, VINTAGE},
            {COOL, WARM}, {FADE, WARM}, {VIVID, WARM}, {COOL, VIVID}, {VINTAGE, COOL}, {MONO, FADE}
    };

    public static final int[][] FILTER_ICONS = icons(FILTER_LUTS);

    /** Each group shows the icon of its first item. */
    public static final int[] GROUP_ICONS = covers(FILTER_ICONS);

    public static final int[] GROUP_COLORS = {
            color.filter_group_0, color.filter_group_1, color.filter_group_2, color.filter_group_3,
            color.filter_group_4, color.filter_group_5, color.filter_group_6, color.filter_group_7,
            color.filter_group_8, color.filter_group_9, color.filter_group_10, color.filter_group_11
    };

    public static final String[] TITLE_PREFIXES = {"O", "P", "V", "A", "F", "M", "T", "D", "N", "S", "L", "B"};

    public static final String[][] FILTER_NAMES = {
            {"Clear", "Soft"}, {"Glow", "Pale"}, {"Sepia", "Dust"}, {"Pop", "Ink"}, {"Honey", "Fresh"},
            {"Matte", "Retro"}, {"Ocean", "Sunset"}, {"Calm", "Morning"}, {"Leaf", "Meadow"},
            {"Azure", "Bright"}, {"Aged", "Frost"}, {"Mono", "Silver"}
    };

    private static int[][] icons(int[][] luts) {
        int[][] icons = new int[luts.length][];
        for (int i = 0; i < luts.length; i++) {
            icons[i] = new int[luts[i].length];
            for (int j = 0; j < luts[i].length; j++) {
                int lut = luts[i][j];
                icons[i][j] = lut == WARM ? drawable.filter_thumb_warm
                        : lut == COOL ? drawable.filter_thumb_cool
                        : lut == VINTAGE ? drawable.filter_thumb_vintage
                        : lut == MONO ? drawable.filter_thumb_mono
                        : lut == VIVID ? drawable.filter_thumb_vivid
                        : drawable.filter_thumb_fade;
            }
        }
        return icons;
    }

    private static int[] covers(int[][] icons) {
        int[] covers = new int[icons.length];
        for (int i = 0; i < icons.length; i++) {
            covers[i] = icons[i][0];
        }
        return covers;
    }

    private LayoutFilterBusHelpers() {
    }

    /**
     * Reads one poster layout in the shape that Layout2.serialize writes: Id, Width, Height, then the
     * Image cells, the Text boxes and the PathShape clips (path data scaled from Width x Height).
     */
    public static Layout2 readPosterLayout(JSONObject json) {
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

    /** Reads one poster image cell as Layout2.serialize writes it. */
    public static ImageElement readImageElement(JSONObject o) {
        return new ImageElement(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"),
                o.getFloatValue("Rotate"), o.getFloatValue("Width"), o.getFloatValue("Height"));
    }

    /** Reads one poster text box as Layout2.serialize writes it. */
    public static TextElement readTextElement(JSONObject o) {
        return new TextElement(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"),
                o.getFloatValue("Rotate"), o.getFloatValue("Width"), o.getFloatValue("Height"), o.getIntValue("Size"),
                o.getString("Color"), o.getString("TextFont"), o.getString("Content"), o.getIntValue("ContentType"),
                o.getString("TimeType"), o.getIntValue("TextLong"), o.getString("Align"), o.getBooleanValue("IsEdit"),
                o.getBooleanValue("IsChange"), o.getIntValue("MaxWidth"));
    }

    /**
     * Density-independent pixels to whole pixels, rounded: 12 dp at density 3 gives 36.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Registers the subscriber on the event bus, once. */
    public static void registerOnEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /** Unregisters the subscriber from the event bus, if registered. */
    public static void unregisterFromEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
