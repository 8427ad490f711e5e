/*
 * Value holder for an activity result: request code, result code, optional intent.
 */
package app.gallery.event

import android.content.Intent

data class HomeActivityResultEvent(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
)
