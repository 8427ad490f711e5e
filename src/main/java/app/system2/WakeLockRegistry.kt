/*
 * Maps wake locks to tag strings; weak keys let unreferenced locks drop out.
 */
package app.system2

import android.os.PowerManager
import java.util.WeakHashMap

object WakeLockRegistry {
    val wakeLockTags=WeakHashMap<PowerManager.WakeLock,String>()
}
