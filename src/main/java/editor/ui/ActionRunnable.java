/*
 * Runs one of two deferred actions, chosen by type. Type 0 saves an element layer as a cutout
 * stencil through the fragment's config database. Any other type calls a Callable and hands its
 * result or exception to an async task's owner. The target and argument given to the constructor
 * must match the types each branch casts them to, or run throws ClassCastException.
 */
package editor.ui;

import androidx.concurrent.futures.AbstractResolvableFuture;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.layout.model2.ElementLayer;

import async.AsyncTasks;
import async.AsyncTasks.AsyncTask2;
import async.AsyncTasks.ExceptionCallback;

import com.fenvaro.lib.photos.editor.view.CutoutFragment;

import java.util.concurrent.Callable;

public final class ActionRunnable implements Runnable {
    // Selects which of the actions below runs
    public final int type;
    public final Object argument;
    public final Object target;

    public ActionRunnable(Object target, Object obj, int type) {
        this.type = type;
        this.target = target;
        this.argument = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CutoutFragment cutoutFragment = (CutoutFragment) this.target;
                ElementLayer elementLayer = (ElementLayer) this.argument;
                CollageConfigDatabase collageConfigDatabase = cutoutFragment.configDatabase;
                // A null database makes the save a silent no-op.
                if (collageConfigDatabase != null) {
                    ((DownloadDao) collageConfigDatabase).saveCutoutStencil(elementLayer);
                    return;
                }
                return;
            default:
                Callable callable = (Callable) this.target;
                AsyncTask2 task = (AsyncTask2) this.argument;
                // Any Exception thrown by call is caught and passed to setException instead of
                // escaping run.
                try {
                    Object call = callable.call();
                    AsyncTasks asyncTasks = ((ExceptionCallback) task).this$0;
                    // A null result is swapped for AbstractResolvableFuture.g before f.b is
                    // called, so null is never passed on as the value. h runs only when f.b
                    // returns true.
                    Object obj = call == null ? AbstractResolvableFuture.g : call;
                    if (AbstractResolvableFuture.f.b(asyncTasks, null, obj)) {
                        AbstractResolvableFuture.h(asyncTasks);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    ((ExceptionCallback) task).setException(e);
                    return;
                }
        }
    }
}
