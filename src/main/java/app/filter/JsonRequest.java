/*
 * One class whose four untyped fields serve two shapes, told apart by kind. The only constructor
 * sets kind to 1 and stores a request's uri, verb, params map and optional body. Method a
 * serializes these into a JsonWriter, and toString prints the fields as stroke paths only when
 * kind is 0.
 */
package app.filter;

import android.graphics.Path;
import android.util.Base64;
import android.util.JsonWriter;

import com.google.android.gms.internal.ads.sz;
import com.google.android.gms.internal.ads.tz;

import java.io.IOException;
import java.util.Map;

public final class JsonRequest implements sz {
    public JsonRequest(String uri, String verb, Map params, byte[] body) {
        this.kind = 1;
        this.uri = uri;
        this.verb = verb;
        this.params = params;
        this.body = body;
    }

    @Override // com.google.android.gms.internal.ads.sz
    public final void a(JsonWriter jsonWriter) {
        try {
            String uri = (String) this.uri;
            String verb = (String) this.verb;
            Map params = (Map) this.params;
            byte[] body = (byte[]) this.body;
            Object unused = tz.b;
            jsonWriter.name("params").beginObject();
            jsonWriter.name("firstline").beginObject();
            jsonWriter.name("uri").value(uri);
            jsonWriter.name("verb").value(verb);
            jsonWriter.endObject();
            tz.e(jsonWriter, params);
            // A null body omits the "body" key entirely.
            if (body != null) {
                // Flag 0 is Base64.DEFAULT, which adds a line break every 76 output characters.
                jsonWriter.name("body").value(Base64.encodeToString(body, 0));
            }
            jsonWriter.endObject();
        } catch (IOException e) {
            // sneakyThrow rethrows the same IOException unwrapped. The throw keyword only tells
            // the compiler this branch ends, since the call never returns.
            throw sneakyThrow(e);
        }
    }
    public final int kind;
    public Object uri;
    public Object verb;
    public Object params;
    public Object body;

    // Kind 0 holds the three stroke paths in the shared fields.
    @Override
    public final String toString() {
        // Any kind other than 0 falls back to Object's default text.
        if (kind != 0) return super.toString();
        return "StrokePath{" +
                "wholePath=" + (Path) uri +
                ", leftPath=" + (Path) verb +
                ", rightPath=" + (Path) params +
                '}';
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
