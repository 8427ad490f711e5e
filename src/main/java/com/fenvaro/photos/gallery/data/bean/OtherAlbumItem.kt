/*
 * Holds an album entry that collects arbitrary objects in items, keeps a count and builds a name
 * in a StringBuffer; its titled constructor passes fixed values to AlbumItem.
 */
package com.fenvaro.photos.gallery.data.bean

import java.util.concurrent.atomic.AtomicInteger

class OtherAlbumItem : AlbumItem {
    @JvmField
    val items: ArrayList<Any> = ArrayList()
    @JvmField
    var count = 0
    @JvmField
    var nameBuffer = StringBuffer()

    constructor() : super()

    constructor(
        title: String?,
        primaryCount: AtomicInteger?,
        secondaryCount: AtomicInteger?
    ) : super(5, title, "null", primaryCount, secondaryCount)
}
