package media.selection

import com.fenvaro.photos.gallery.data.bean.MediaItem

data class SelectedItem(val minVideoDuration: Long, val videoTimeStr: String, val position: Int){
    /**
     * Declared outside the constructor, so equality, copy, the hash and the text all ignore it;
     * items differing only here compare equal.
     */
    var mediaItem: MediaItem? = null

    // Text and hash both take the position first, then the duration and the time string.
    override fun toString(): String {
        return "SelectedItem(position=$position, minVideoDuration=$minVideoDuration, videoTimeStr=$videoTimeStr)"
    }

    /**
     * Combines the same three properties data-class equality compares, so equal items always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = position
        result = 31 * result + minVideoDuration.hashCode()
        result = 31 * result + videoTimeStr.hashCode()
        return result
    }
}
