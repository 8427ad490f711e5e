package media

import com.bumptech.glide.signature.MediaStoreSignature

/** Glide's cache signature of an image: it changes when the file's date, type or rotation changes. */
class MediaKey(dateModified: Long, mimeType: String?, orientation: Int) :
    MediaStoreSignature(mimeType ?: "", dateModified, orientation)
