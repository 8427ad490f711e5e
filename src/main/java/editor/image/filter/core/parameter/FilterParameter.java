package editor.image.filter.core.parameter;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The setting of one filter, named by its tag, read from and written to the saved JSON.
 */
public abstract class FilterParameter {
    public final String tag;

    public FilterParameter(String tag) {
        this.tag = tag;
    }

    public FilterParameter(FilterParameter other) {
        this.tag = other.tag;
    }

    public abstract void readFromJson(JSONObject json);

    public abstract void writeToJson(JsonWriter writer) throws IOException;
}
