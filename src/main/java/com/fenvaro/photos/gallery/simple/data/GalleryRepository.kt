package com.fenvaro.photos.gallery.simple.data

import app.bus.EventDispatcher
import app.gallery.data.DataRefreshListener
import app.gallery.event.MemoryUpdateEvent
import app.media.util.DateFormatter
import app.model2.MediaEntry
import app.sort.TimeLineComparator
import com.fenvaro.photos.gallery.data.DataSourceSync
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap
import org.apache.commons.lang3.time.DateUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import kotlin.math.abs

class GalleryRepository(val dataSource: DataSourceSync) {

    class Refresher : DataRefreshListener {
        override fun postUpdate() {
            EventDispatcher.getDefault().post(MemoryUpdateEvent())
        }
    }

    /**
     * mediaType 2 loads images, 4 loads videos and 1 loads both. Any other value leaves the list
     * empty, so the result is empty. Runs on the IO dispatcher.
     */
    suspend fun provideTimeLineData(timeLineType: Int, mediaType: Int): List<MediaEntry> = withContext(Dispatchers.IO) {
        val temMedia = ArrayList<MediaItem>()
        when (mediaType) {
            2 -> {
                temMedia.addAll(dataSource.imageItems)
            }

            4 -> {
                temMedia.addAll(dataSource.videoItems)
            }

            1 -> {
                temMedia.addAll(dataSource.imageItems)
                temMedia.addAll(dataSource.videoItems)
            }
        }
        val timelineHeaders: MutableList<TimeLineGroupItem> = ArrayList()
        val timelineChildMapValue = ArrayListValuedHashMap<String, MediaItem>()
        val s = System.currentTimeMillis()
        val result = ArrayList<MediaEntry>()
        val comParator = TimeLineComparator(1)
        for (item in temMedia) {
            if (item == null) { continue }
            // timeLineType 0 groups by title3, 1 by address and any other value by location. Items
            // whose key is null are skipped entirely.
            val key = when (timeLineType) {
                0 -> {
                    item.title3
                }

                1 -> {
                    item.address
                }

                else -> {
                    item.location
                }
            }
            key?.let {
                val list = timelineChildMapValue[key]
                // The first item seen for a key creates that group's header. Later items are
                // inserted into the map's list for the key, which writes through to the map.
                if (list.isEmpty()) {
                    timelineChildMapValue.put(key, item)
                    val tempHeader = TimeLineGroupItem(item)
                    val dateTa = tempHeader.dateTaken
                    val today = DateFormatter.currentDate
                    val tempDate = DateFormatter.targetDate
                    today.time = System.currentTimeMillis()
                    tempDate.time = dateTa
                    // isChecked marks a header whose dateTaken falls on the current day.
                    tempHeader.isChecked = DateUtils.isSameDay(today, tempDate)
                    val dateTaken = tempHeader.dateTaken
                    // yesterday: same year and one day of year earlier
                    tempHeader.isSelected = synchronized(DateFormatter) {
                        today.time = System.currentTimeMillis()
                        tempDate.time = dateTaken
                        val calendar = Calendar.getInstance()
                        val tempCalendar = Calendar.getInstance()
                        calendar.time = today
                        tempCalendar.time = tempDate
                        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
                        val tempDayOfYear = tempCalendar.get(Calendar.DAY_OF_YEAR)
                        calendar.get(Calendar.YEAR) == tempCalendar.get(Calendar.YEAR) && dayOfYear - tempDayOfYear == 1
                    }

                    // Keeps headers sorted by TimeLineComparator(1). A miss returns -(insertion
                    // point) - 1, so for example -3 maps to index 2.
                    val index = Collections.binarySearch(timelineHeaders, tempHeader, comParator)
                    if (index < 0) {
                        val insertionIndex = abs(index) - 1
                        timelineHeaders.add(insertionIndex, tempHeader)
                    }
                } else {
                    // Children are kept sorted by REVERSE_ORDER. An item that compares equal to
                    // one already in the list is not added.
                    val index = Collections.binarySearch(list, item, MediaItem.REVERSE_ORDER)
                    if (index < 0) {
                        val insertionIndex = abs(index) - 1  // 计算应该插入的位置
                        list.add(insertionIndex, item)
                    }
                }
            }

        }
        val e = System.currentTimeMillis() - s
        " process  $e"
        // The output is flat, with each header followed by its children. For example, a header
        // with 3 items gets position 3, and the next header lands 4 entries later.
        for ((index, header) in timelineHeaders.withIndex()) {
            // Records which grouping produced this header.
            header.style = timeLineType
            val key = when (timeLineType) {
                0 -> {
                    header.title3
                }

                1 -> {
                    header.address
                }

                else -> {
                    header.location
                }
            }
            val refreshList: List<MediaItem> = timelineChildMapValue[key]
            result.add(header)
            result.addAll(refreshList)
            header.position = refreshList.size
        }
        return@withContext result
    }
}
