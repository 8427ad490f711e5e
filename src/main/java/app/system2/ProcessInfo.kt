/*
 * Exposes the current process name by delegating to Application.getProcessName.
 */
package app.system2

import android.app.Application

object ProcessInfo {

    fun currentProcessName(): String {
        return Application.getProcessName()
    }
}
