package e.f.g.c;

import android.webkit.ValueCallback;

/** The app's own callback for JavaScript that the game center runs: its result is not needed. */
public final class IgnoredJsResult implements ValueCallback<String> {
    public static final IgnoredJsResult INSTANCE = new IgnoredJsResult();

    @Override
    public void onReceiveValue(String value) {
    }
}
