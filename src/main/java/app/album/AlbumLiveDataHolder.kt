/*
 * Process-wide singleton holding one MutableLiveData<SortManager> that every caller shares.
 */
package app.album

import androidx.lifecycle.MutableLiveData
import sort.SortManager

object AlbumLiveDataHolder {
    val albumLiveData: MutableLiveData<SortManager> = MutableLiveData()
}
