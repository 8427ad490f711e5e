/*
 * Runnable that returns early when the owner's check shows cancellation. Otherwise it waits on the
 * given future, logs the start, calls startWork and passes the returned value to the owner. A
 * throwable from any of these steps goes to the owner instead.
 */
package worker;

import androidx.work.impl.utils.futures.AbstractFuture;

import c2.g_2;

public final class WorkStarter implements Runnable {

    public final WorkerWrapper owner;
    public final af.a_2 future;

    public WorkStarter(WorkerWrapper owner, androidx.work.impl.utils.futures.a_2 future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        if (this.owner.q.a instanceof AbstractFuture.b_2) {
            // The result future is already cancelled.
            return;
        }

        try {
            this.future.get();
            g_2.d().a(WorkerWrapper.s, "Starting work for " + this.owner.e.c);
            this.owner.q.j(this.owner.f.startWork());
        } catch (Throwable t) {
            this.owner.q.i(t);
        }
    }
}
