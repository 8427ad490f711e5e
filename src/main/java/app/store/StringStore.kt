package app.store

import android.content.Context

/**
 * The strings downloaded for the device's region (summary, summary1, ...), kept for the run;
 * mirror tells whether they came from the mirror host.
 */
class StringStore private constructor(val context: Context?, val mirror: Boolean) {
    companion object {
        @JvmField
        val strings = HashMap<String, String>()

        @JvmStatic
        fun wrap(context: Context?, mirror: Boolean) = StringStore(context?.applicationContext, mirror)
    }
}
