/*
 * Provides a coroutine scope on the IO dispatcher that logs uncaught failures.
 */
package app.media.util

import android.util.Log
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class DispatcherContext : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() {
        // Each read builds a new parentless SupervisorJob, so coroutines launched through this
        // scope share no job and cannot be cancelled together.
        return SupervisorJob(null).plus(Dispatchers.IO).plus(CoroutineExceptionHandler { _, e -> Log.e("DispatcherContext", "background work failed", e) })
    }
}
