package common

import android.view.View
import android.view.ViewGroup

/** Finds the views that a screen's binding holds. */
object Views {
    /** The view with this id among the root's children and their descendants (not the root itself), or null. */
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }
}

/** The same lookup under the name that the recommend screen uses. */
typealias ViewFinder = Views
