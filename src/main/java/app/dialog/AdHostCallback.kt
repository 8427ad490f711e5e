/*
 * Passes a host activity, its lifecycle and a container layout to an implementer that binds views
 * into it.
 */
package app.dialog

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

interface AdHostCallback {

    fun onBindViews(
        host: FragmentActivity,
        lifecycle: Lifecycle,
        container: FrameLayout
    )
}
