/*
 * Process-wide singleton holding one MutableLiveData<Int> that every caller shares.
 */
package app.album

import androidx.lifecycle.MutableLiveData

object AlbumIndexHolder {

    val albumIndexLiveData = MutableLiveData<Int>()
}
