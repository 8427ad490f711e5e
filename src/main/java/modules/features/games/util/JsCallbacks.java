package modules.features.games.util;

import android.webkit.ValueCallback;

/** Callbacks for the JavaScript that the game screen runs in a game's page. */
public final class JsCallbacks {
    /** The game screen does not need the result of the JavaScript it runs. */
    public static final ValueCallback<String> RESULT_CALLBACK = value -> {
    };

    private JsCallbacks() {
    }
}
