package g7

import aiset.MelriVanCallback

/** The module callback of the AI effect screens under the name that AISetActivity uses. */
typealias SetCallback = MelriVanCallback

/** Builds the module callback that the AI effect screens call back into. */
interface SetCallbackBuilder {
    fun build(): SetCallback
}
