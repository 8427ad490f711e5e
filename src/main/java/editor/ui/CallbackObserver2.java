/*
 * Adapts a Kotlin Function1 to a lifecycle Observer, passing each changed value straight to the
 * callback.
 */
package editor.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class CallbackObserver2 implements Observer {
    public final Function1 callback;

    public CallbackObserver2(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        callback.invoke(obj);
    }
}
