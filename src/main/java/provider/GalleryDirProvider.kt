package provider

/** Names the hidden folder that holds the gallery's private album and recycle bin; the package name when null. */
interface GalleryDirProvider {
    val dirName: String?
}
