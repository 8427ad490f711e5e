/*
 * A Handler bound to a caller-given Looper, optionally with a Callback, that adds no behavior.
 */
package app.signin;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
