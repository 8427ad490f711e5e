/*
 * Implements ue.c_2 around a mutable delegate; zza_4 reads a Context through that delegate and
 * returns an m_2 built from it.
 */
package app.system2

import android.content.Context
import androidx.work.impl.WorkDatabase
import com.google.android.play.core.appupdate.g_2
import com.google.android.play.core.appupdate.m_2

class ManagerFactory : ue.c_2 {

    // Holds either a WorkDatabase or the provider read by zza_4.
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(workDatabase: WorkDatabase) {
        delegate = workDatabase
    }

    constructor()

    /**
     * Requires delegate to be a g_2 whose a.b is a non-null Context; otherwise the cast fails or
     * the NullPointerException below is thrown.
     */
    override fun zza_4(): Any {
        val context = (delegate as g_2).a.b as Context?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return m_2(context)
    }
}
