/*
 * Exposes the host's fragment class and whether it is loading.
 */
package app.gallery.callbacks2

import app.detail.DetailActivity

interface GalleryHost {
    val fragmentClass: Class<*>
    val isLoading: Boolean
}
