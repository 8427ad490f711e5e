package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * The body of a response: read once, as a stream (byteStream), or whole as text (string).
 */
public final class ResponseBody {
    private final HttpURLConnection connection;

    ResponseBody(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final InputStream byteStream() throws IOException {
        return connection.getInputStream();
    }

    /** The length in bytes, or -1 when the server did not give it. */
    public final long contentLength() {
        return connection.getContentLengthLong();
    }

    public final String string() throws IOException {
        try (InputStream in = byteStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
