/*
 * Video item with an extra mutable label string, unset on construction.
 */
package com.fenvaro.photos.gallery.data.bean

class FeaturedVideoItem : VideoItem {

    @JvmField
    var label: String? = null

    constructor(id: Int) : super(id)

    constructor(item: VideoItem) : super(item)

}
