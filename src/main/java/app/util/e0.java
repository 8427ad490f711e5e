package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * The body of a response: read once, as a stream (a), or whole as text (g).
 */
public final class e0 {
    private final HttpURLConnection connection;

    e0(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final InputStream a() throws IOException {
        return connection.getInputStream();
    }

    /** The length in bytes, or -1 when the server did not give it. */
    public final long b() {
        return connection.getContentLengthLong();
    }

    public final String g() throws IOException {
        try (InputStream in = a()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
