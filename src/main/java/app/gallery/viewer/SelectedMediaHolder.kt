/*
 * Process-wide LiveData holding the media list that MediaViewFragment observes.
 */
package app.gallery.viewer

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

object SelectedMediaHolder {
    var selectedMedia = MutableLiveData<List<MediaItem>>()
}
