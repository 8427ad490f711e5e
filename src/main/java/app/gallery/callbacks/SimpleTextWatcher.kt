/*
 * Turns TextWatcher's before and after hooks into final no-ops, so subclasses implement only
 * onTextChanged.
 */
package app.gallery.callbacks

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {
    final override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    final override fun afterTextChanged(s: Editable?) = Unit
}
