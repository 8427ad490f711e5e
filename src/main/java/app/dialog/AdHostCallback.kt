package app.dialog

import android.widget.FrameLayout
import androidx.fragment.app.r_2
import androidx.lifecycle.n_2

/**
 * Host, lifecycle and container arrive together in one call.
 */
interface AdHostCallback {

    fun onBindViews(
        host: r_2,
        lifecycle: n_2,
        container: FrameLayout
    )
}
