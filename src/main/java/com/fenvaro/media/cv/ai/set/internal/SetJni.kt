/*
 * Loads native library set on first use and forwards index-based lookups of an id string and a key
 * string to native functions.
 */
package com.fenvaro.media.cv.ai.set.internal

object SetJni {
    init {
        System.loadLibrary("set")
    }

    @JvmStatic
    private external fun getSecretId(index: Int): String

    @JvmStatic
    private external fun getSecretKey(index: Int): String

    fun secretIdFor(index: Int): String {
        return getSecretId(index)
    }

    fun secretKeyFor(index: Int): String {
        return getSecretKey(index)
    }

    const val defaultIndex = 0
}
