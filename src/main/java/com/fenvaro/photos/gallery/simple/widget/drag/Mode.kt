/*
 * Declares two selection modes, RANGE and PATH, with no behavior.
 */
package com.fenvaro.photos.gallery.simple.widget.drag

enum class Mode {
    /** 范围选择 **/
    RANGE,
    /** 路径选择 **/
    PATH
}
