package app.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's HTTP client: client.newCall(request).execute() runs a GET and gives the response.
 * Requests to the photo library's hosts (the *.example hosts that the code names) go to the host
 * that the "photolib.host" setting names, when it is set (see AppUtils.photoLibBaseUrl).
 */
public final class HttpClient {
    public final int timeoutMillis;

    public HttpClient(Builder builder) {
        this.timeoutMillis = builder.timeoutMillis;
    }

    public final Call newCall(HttpRequest request) {
        return new Call(request);
    }

    public final class Call {
        public final HttpRequest request;

        Call(HttpRequest request) {
            this.request = request;
        }

        public final HttpResponse execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.toPhotoLibHost(request.url)).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.getResponseCode();
            return new HttpResponse(connection);
        }
    }

    public static final class Builder {
        int timeoutMillis = 15000;
    }
}
