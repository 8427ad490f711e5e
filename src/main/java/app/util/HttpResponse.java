package app.util;

import java.net.HttpURLConnection;

/**
 * A response: its headers and body. Reading the body of an error response (4xx,
 * 5xx) throws an IOException.
 */
public final class HttpResponse {
    public final ResponseBody body;
    private final HttpURLConnection connection;

    HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
        this.body = new ResponseBody(connection);
    }

    /** The header's value, or the fallback when the response has no such header. */
    public final String header(String name, String fallback) {
        String value = connection.getHeaderField(name);
        return value != null ? value : fallback;
    }
}
