package app.gallery.data;

import android.os.Handler;
import android.os.Message;

public final class MessageHandlerCallback implements Handler.Callback {
    public final MediaStoreObserver owner;

    public MessageHandlerCallback(MediaStoreObserver owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        MediaStoreObserver owner = this.owner;
        di.g_2.f(owner, "this$0");
        di.g_2.f(msg, "msg");
        // Only message 134 calls contract.c(), and only while MediaStoreObserver.selfChange is
        // false. Every message is reported as handled.
        if (msg.what == 134 && !MediaStoreObserver.selfChange) {
            owner.contract.c();
        }
        return true;
    }
}
