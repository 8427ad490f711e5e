package ipc;

import android.os.Handler;
import android.os.Looper;

import vc.v0_2;

public class CallbackHandler extends Handler {

    public CallbackHandler(Looper looper) {
        super(looper);
    }

    public CallbackHandler(Looper looper, v0_2 callback) {
        super(looper, callback);
    }
}
