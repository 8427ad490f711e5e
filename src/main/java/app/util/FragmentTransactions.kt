package app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Runs the block on a new transaction and commits it, allowing state loss when asked. */
inline fun FragmentManager.addFragment(allowStateLoss: Boolean, block: FragmentTransaction.() -> Unit) {
    val transaction = beginTransaction()
    transaction.block()
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/** Each fragment that the manager holds now. */
inline fun FragmentManager.forEachFragment(action: (Fragment) -> Unit) {
    fragments.forEach(action)
}
