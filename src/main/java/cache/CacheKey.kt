package cache

import com.bumptech.glide.signature.MediaStoreSignature

/** Glide's cache signature of a video frame: it changes when the file's date or type changes. */
class CacheKey(dateModified: Long, mimeType: String?, orientation: Int) :
    MediaStoreSignature(mimeType ?: "", dateModified, orientation)
