package callbacks

/** What the time line's header button asks of the photos page. */
fun interface AddAlbumCallback {
    fun onAddAlbum()
}
