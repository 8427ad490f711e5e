/*
 * Image item with an extra mutable label string, unset on construction.
 */
package com.fenvaro.photos.gallery.data.bean

class FeaturedImageItem : ImageItem {

    @JvmField
    var label: String? = null

    constructor(id: Int) : super(id)

    constructor(item: ImageItem) : super(item)

}
