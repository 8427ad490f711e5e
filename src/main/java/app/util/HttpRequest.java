package app.util;

/**
 * A GET request for one URL, made with its builder: new HttpRequest.Builder(), url(url), build().
 */
public final class HttpRequest {
    public final String url;

    HttpRequest(String url) {
        this.url = url;
    }

    public static final class Builder {
        private String url;

        /** Sets the URL. */
        public final Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Builds the request. */
        public final HttpRequest build() {
            if (url == null) throw new IllegalStateException("url == null");
            return new HttpRequest(url);
        }
    }
}
