package app.util;

import java.net.HttpURLConnection;

/**
 * A response: its headers (b) and body (g). Reading the body of an error response (4xx,
 * 5xx) throws an IOException.
 */
public final class c0 {
    public final ResponseBody g;
    private final HttpURLConnection connection;

    c0(HttpURLConnection connection) {
        this.connection = connection;
        this.g = new ResponseBody(connection);
    }

    /** The header's value, or the fallback when the response has no such header. */
    public final String b(String name, String fallback) {
        String value = connection.getHeaderField(name);
        return value != null ? value : fallback;
    }
}
