/*
 * Keeps a whole-number filter setting whose bounds are fixed at construction. Reading from JSON
 * clamps the saved value into those bounds; writing puts out the current value as it is.
 */
package editor.image.filter.core.parameter;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * An IntParameter with fixed bounds, saved as {"PARAMETER": {"value": n}}.
 */
public class BasicIntParameter extends IntParameter {
    private final int minimum;
    private final int maximum;

    public BasicIntParameter(String tag, int value, int minimum, int maximum) {
        super(tag, value);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public int getMinimum() {
        return minimum;
    }

    @Override
    public int getMaximum() {
        return maximum;
    }

    @Override
    public void readFromJson(JSONObject json) {
        // With bounds 0..100, a saved 150 becomes 100 and -5 becomes 0. A missing key reads as 0
        // through getIntValue and is then clamped.
        value = Math.max(minimum, Math.min(maximum, json.getIntValue("value")));
    }

    @Override
    public void writeToJson(JsonWriter writer) throws IOException {
        // Only a name and its object are written here, so the caller must already have a JSON
        // object open around this call.
        writer.name("PARAMETER");
        writer.beginObject();
        writer.name("value");
        writer.value(value);
        writer.endObject();
    }
}
