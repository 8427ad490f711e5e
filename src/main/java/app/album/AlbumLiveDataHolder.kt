package app.album

import androidx.lifecycle.s_2
import sort.SortManager

/**
 * Single process-wide holder, so every observer shares this one instance.
 */
object AlbumLiveDataHolder {
    val albumLiveData: s_2<SortManager> = s_2()
}
