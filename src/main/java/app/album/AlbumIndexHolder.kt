package app.album

import androidx.lifecycle.s_2

/**
 * Single process-wide holder, so every observer shares this one index.
 */
object AlbumIndexHolder {

    val albumIndexLiveData = s_2<Int>()
}
