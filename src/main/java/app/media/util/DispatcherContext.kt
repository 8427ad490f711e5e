package app.media.util

import kotlin.coroutines.CoroutineContext

import mk.e0
import mk.j1_2
import mk.u_2
import mk.v_2

class DispatcherContext : v_2 {
    /**
     * Builds a new context on every call; nothing is cached between calls.
     */
    override fun i0(): CoroutineContext {
        return j1_2(null).plus(e0.b).plus(u_2())
    }
}
