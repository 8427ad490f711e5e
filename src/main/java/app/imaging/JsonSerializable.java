/*
 * Contract for types that write themselves to an android.util.JsonWriter.
 */
package app.imaging;

import android.util.JsonWriter;

public interface JsonSerializable<Request> {
    void serialize(JsonWriter jsonWriter);
}
