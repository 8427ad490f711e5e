/*
 * Receives a picked image URI, which may be null, and requests permission through a result
 * callback.
 */
package app.dialog

import android.net.Uri

interface ImagePickCallback {
    fun onImageSelected(uri: Uri?)
    fun requestPermission(onResult: (Boolean) -> Unit)
}
