/*
 * Three suppliers, each tagged with a distinct integer key from 1 to 3.
 */
package com.fenvaro.media.cv.ai.set.internal

enum class Suppliers(val key: Int) {
    AliCloud(1), TencentCloud(2), BaiduCloud(3)
}
