/*
 * Adapts a Kotlin one-argument function to an androidx Observer: every value passed to onChanged
 * goes straight to the stored callback, and the callback's return value is ignored.
 */
package editor.ui;

import androidx.lifecycle.Observer;

import com.fenvaro.lib.photos.editor.view.MultipleFreeBackgroundFragment;

import kotlin.jvm.functions.Function1;

public final class CallbackObserver implements Observer {
    public final Function1 callback;

    @Override
    public final void onChanged(Object value) {
        Function1 callback = this.callback;
        int i = MultipleFreeBackgroundFragment.DEFAULT_VALUE;
        callback.invoke(value);
    }

    public CallbackObserver(Function1 callback) {
        this.callback = callback;
    }
}
