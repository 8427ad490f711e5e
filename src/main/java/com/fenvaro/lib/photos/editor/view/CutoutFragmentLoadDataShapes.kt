package com.fenvaro.lib.photos.editor.view

import collage.photocollage.editor.collagemaker.R
import graphics.ShapePathParser
import model.CutoutShapeGroup
import model.CutoutShapeItem
import shapes.CutoutShapeResources

internal suspend fun CutoutFragment.loadShapeGroups() {
    val paths = arrayOf(
        resources.getStringArray(R.array.cutout_shape_base),
        resources.getStringArray(R.array.cutout_shape_animal),
        resources.getStringArray(R.array.cutout_shape_plant),
        resources.getStringArray(R.array.cutout_shape_letter),
        resources.getStringArray(R.array.cutout_shape_vehicle),
        resources.getStringArray(R.array.cutout_shape_fruit)
    )

    // This local hides the fragment's resources, so every string array must be read above it.
    val resources = CutoutShapeResources.shapeIcons
    var start = 0

    cutoutGroups.clear()

    // One group per shape category; startIndex is the group's offset in the flat shape list
    for (i in 0 until paths.size) {
        val res = resources[i]
        val cutoutGroup = CutoutShapeGroup()
        cutoutGroup.title = CutoutShapeResources.shapeTitles[i]
        val cutoutShapeItems = ArrayList<CutoutShapeItem>()

        val r = paths[i]
        // Indices follow the icon array, so each path array needs at least as many entries.
        for (n in res.indices) {
            val cutoutShapeItem = CutoutShapeItem()
            cutoutShapeItem.path = ShapePathParser.parse(r[n])
            cutoutShapeItem.iconRes = res[n]
            cutoutShapeItems.add(cutoutShapeItem)
        }

        // With groups of 10 and 8 shapes, startIndex is 0 then 10.
        cutoutGroup.startIndex = start
        start += res.size
        cutoutGroup.cutoutShapeItem = cutoutShapeItems
        cutoutGroups.add(cutoutGroup)
    }

    // Flattened in group order, so each startIndex matches positions in this list.
    shapePaths.clear()
    for (item in cutoutGroups) {
        shapePaths.addAll(item.cutoutShapeItem)
    }
}
