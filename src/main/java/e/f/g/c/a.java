package e.f.g.c;

import android.webkit.ValueCallback;

/** The app's own callback for JavaScript that the game center runs: its result is not needed. */
public final class a implements ValueCallback<String> {
    public static final a a = new a();

    @Override
    public void onReceiveValue(String value) {
    }
}
