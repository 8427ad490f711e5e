package app.util;

/**
 * A GET request for one URL, made with its builder: new x_2.a_2(), e(url), a().
 */
public final class x_2 {
    public final String url;

    x_2(String url) {
        this.url = url;
    }

    public static final class a_2 {
        private String url;

        /** Sets the URL. */
        public final a_2 e(String url) {
            this.url = url;
            return this;
        }

        /** Builds the request. */
        public final x_2 a() {
            if (url == null) throw new IllegalStateException("url == null");
            return new x_2(url);
        }
    }
}
