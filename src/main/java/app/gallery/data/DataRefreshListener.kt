package app.gallery.data

/** Told when the gallery's loaded media changed, so that the screens reload. */
interface DataRefreshListener {
    fun postUpdate()
}
