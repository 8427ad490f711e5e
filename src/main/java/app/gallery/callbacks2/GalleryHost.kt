package app.gallery.callbacks2

import app.detail.DetailActivity

interface GalleryHost {
    /**
     * Returns a class, not an instance; it must be DetailActivity or a subclass.
     */
    fun getFragmentClass(): Class<out DetailActivity>
    fun isLoading(): Boolean
}
