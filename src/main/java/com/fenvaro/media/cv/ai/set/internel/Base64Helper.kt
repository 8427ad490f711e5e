/*
 * Reads an input stream to its end on the IO dispatcher, collecting it in memory through a
 * 1024-byte buffer, and returns the whole content as one standard Base64 string, or null if a read
 * throws IOException.
 */
package com.fenvaro.media.cv.ai.set.internel

import com.google.common.io.BaseEncoding
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Base64Helper {
    companion object {
        suspend fun inputStream2Base64(inputStream: InputStream): String? {
            return withContext(Dispatchers.IO) {
                var result: String? = null
                try {
                    val outs = ByteArrayOutputStream()
                    val buffer = ByteArray(1024)
                    var len = 0
                    // read returns -1 at end of stream, which ends the loop; the stream is left
                    // open for the caller to close.
                    while (inputStream.read(buffer, 0, buffer.size).also { len = it } > 0) {
                        outs.write(buffer, 0, len)
                    }
                    val bytes: ByteArray = outs.toByteArray()
                    result = BaseEncoding.base64().encode(bytes)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                result
            }
        }
    }
}
