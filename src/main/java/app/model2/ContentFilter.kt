/*
 * Contract for checking availability through a ContentResolver.
 */
package app.model2

import android.content.ContentResolver

interface ContentFilter {
    fun isAvailable(resolver: ContentResolver): Boolean
}
