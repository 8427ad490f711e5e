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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        // Only message 134 calls contract.onDataChanged(), and only while MediaStoreObserver.selfChange is
        // false. Every message is reported as handled.
        if (msg.what == 134 && !MediaStoreObserver.selfChange) {
            owner.getContract().onDataChanged();
        }
        return true;
    }
}
