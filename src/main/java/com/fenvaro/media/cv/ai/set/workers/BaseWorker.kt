/*
 * Prepares a user or asset image for a size-limited processing step inside a WorkManager worker,
 * and stores the processed result in a single cache file. fitMaxSupportSizeInputStream reads the
 * image size and EXIF rotation, then returns one of three streams: the original stream, a JPEG
 * re-encode, or a downscaled JPEG. The rotation it records is shared state. The InputStream
 * overload of saveEncodedImageToCache writes it back into the saved file, so on the same instance
 * the fit call must run before that save. Subclasses set the limits through getMaxWidth and
 * getMaxHeight.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    abstract fun getMaxWidth():Int
    abstract fun getMaxHeight():Int

    /**
     * Set from EXIF by fitMaxSupportSizeInputStream and read by the stream save. At its default of
     * 0 the saved file's EXIF is left untouched.
     */
    var rotation:Int = 0

    companion object {
        fun BaseWorker.getResultCachePath(context: Context): String {
            // Every call returns the same path, so each save overwrites the previous result.
            return context.cacheDir.absolutePath + File.separator + "media_cv_ai_remote_result_cache"
        }

        fun BaseWorker.openImageStream(uri: Uri): InputStream? {
            return if (uri.toString().startsWith("file:///android_asset/")) {
                uri.toString().substringAfter("file:///android_asset/",uri.toString()).let{
                    applicationContext.assets.open(it)
                }
            } else {
                applicationContext.contentResolver?.openInputStream(uri)
            }
        }

        suspend fun BaseWorker.downloadImageResult(
            imageUrl: String,
            resultCallback: suspend (InputStream) -> Unit
        ) = withContext(Dispatchers.IO) {
            val request = Request.Builder().url(imageUrl).build()
            // execute() blocks, which is why this runs on the IO dispatcher. A non-2xx code throws
            // IOException. A null body skips the callback silently. The body stream is closed once
            // the callback returns, so the callback must finish reading it first.
            OkHttpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Unexpected response code ${response.code}")
                }
                response.body?.byteStream()?.use {
                    resultCallback(it)
                }
            }
        }
    }

    fun reportProgress(progress: Int) {
        // Progress is published under the "key_process_progress" key of the worker's progress
        // Data.
        val data = Data.Builder().putInt("key_process_progress", progress).build()
        setProgressAsync(data)
    }

    suspend fun fitMaxSupportSizeInputStream(uri: Uri):InputStream? =
        withContext(Dispatchers.IO){
            try {
                var imageWidth = 0
                var imageHeight = 0
                // EXIF tags are read first because this needs no pixel decoding. Rotation is
                // captured here.
                openImageStream(uri)?.use { stream ->
                        val exifInterface = ExifInterface(stream)
                        imageWidth = exifInterface.getAttributeInt("ImageWidth",0)
                        imageHeight = exifInterface.getAttributeInt("ImageLength",0)
                        rotation = exifInterface.rotationDegrees
                }

                // If EXIF lacks size tags, a bounds-only decode reads the dimensions from the
                // image header.
                if(imageWidth == 0 || imageHeight == 0){
                    openImageStream(uri).use {stream ->
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeStream(stream, null, options)
                        imageWidth = options.outWidth
                        imageHeight = options.outHeight
                    }
                }

                // The longer side is checked against getMaxWidth and the shorter against
                // getMaxHeight, so portrait and landscape images are treated alike.
                val max = max(imageWidth, imageHeight)
                val min = min(imageWidth, imageHeight)
                //不超过分辨率要求可直接返回 InputStream
                if (max <= getMaxWidth() && min <= getMaxHeight()) {
                    var isJpeg = false
                    // Asset images count as JPEG by the ".jpg" extension alone; other URIs by the
                    // resolver's MIME type.
                    if (uri.toString().startsWith("file:///android_asset/") && uri.toString().endsWith(".jpg")) {
                        isJpeg = true
                    } else {
                        val contentResolver = applicationContext.contentResolver
                        contentResolver?.getType(uri)?.let{ mimeType ->
                            if (mimeType.startsWith("image/jpeg")) {
                                isJpeg = true
                            }
                        }
                    }

                    //确认时 jpg 直接返回 InputStream
                    if (isJpeg) {
                        // A freshly opened stream is returned, and the caller owns it and must
                        // close it.
                        return@withContext openImageStream(uri)
                    } else {
                        //降低格式为 Jpeg
                        return@withContext openImageStream(uri).use { stream ->
                            val bitmap = BitmapFactory.decodeStream(stream)
                            ByteArrayOutputStream().use { baos ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                                bitmap.recycle()
                                ByteArrayInputStream(baos.toByteArray())
                            }
                        }
                    }
                } else {
                    // The smaller ratio keeps both limits. Example: 3000x2000 with limits
                    // 1920/1080 gives 0.64 and 0.54. The ratio 0.54 is used, which yields
                    // 1620x1080.
                    val maxRatioWidth = getMaxWidth() / max.toFloat()
                    val minRatioHeight = getMaxHeight() / min.toFloat()
                    val ratio = kotlin.math.min(maxRatioWidth, minRatioHeight)
                    return@withContext openImageStream(uri).use { stream ->
                            val src = BitmapFactory.decodeStream(stream)
                            val matrix = Matrix()
                            matrix.postScale(ratio, ratio)
                            // The matrix scales the full source region. imageWidth and imageHeight
                            // must match the decoded bitmap's size.
                            val scaled =
                                Bitmap.createBitmap(
                                    src,
                                    0,
                                    0,
                                    imageWidth,
                                    imageHeight,
                                    matrix,
                                    false
                                )
                            // The source is freed before compressing to lower peak memory.
                            src.recycle()

                        ByteArrayOutputStream().use { baos ->
                            scaled.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                            scaled.recycle()
                            ByteArrayInputStream(baos.toByteArray())
                        }
                    }
                }
            } catch (e: IOException) {
                // Only IOException is turned into a null result; other exceptions propagate to the
                // caller.
                Log.e("BaseWorker","Error in open image InputStream: ${e.message}")
                null
            }
        }

    suspend fun saveEncodedImageToCache(encodedImgBytes: ByteArray): String? =
        withContext(Dispatchers.IO) {
            // The byte-array overload writes the array as-is and applies no rotation.
            val filePath = getResultCachePath(applicationContext)
            val fos = FileOutputStream(filePath)
            fos.use {
                it.write(encodedImgBytes)
                it.flush()
            }
            filePath
        }

    suspend fun saveEncodedImageToCache(encodedImgInput: InputStream): String? = withContext(Dispatchers.IO) {
            val filePath = getResultCachePath(applicationContext)
            val fos = FileOutputStream(filePath)
            fos.use {
                val buffer = ByteArray(1024)
                var n: Int
                // Copies in 1 KiB chunks until read returns -1 at end of stream. The input stream
                // is not closed here; the caller keeps ownership.
                while ((encodedImgInput.read(buffer, 0, buffer.size)).also { n = it } > 0) {
                    fos.write(buffer, 0, n)
                }
                it.flush()
            }

            // Adds the source's EXIF rotation to the saved file's orientation tag, so the result
            // displays the same way as the input.
            if(rotation!=0){
                val exif = ExifInterface(filePath)
                exif.rotate(rotation)
                exif.saveAttributes()
            }

            filePath
        }
}
