package app.util;

import java.net.HttpURLConnection;

/**
 * A response: its status, headers (b) and body (g, null unless the status is 2xx).
 */
public final class c0 {
    public final int code;
    public final e0 g;
    private final HttpURLConnection connection;

    c0(HttpURLConnection connection, int code) {
        this.connection = connection;
        this.code = code;
        this.g = code >= 200 && code < 300 ? new e0(connection) : null;
    }

    /** The header's value, or the fallback when the response has no such header. */
    public final String b(String name, String fallback) {
        String value = connection.getHeaderField(name);
        return value != null ? value : fallback;
    }
}
