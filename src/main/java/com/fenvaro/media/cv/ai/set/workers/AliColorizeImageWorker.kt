/*
 * Runs as a WorkManager worker that sends an image from a URI to the Alibaba Cloud image
 * enhancement colorize API and saves the returned image in the cache. doWork reads the URI from
 * its input, opens a stream through the base class and blocks on the companion upload function,
 * which sends the request, reports progress and builds the result. Progress reaches 50 once the
 * service returns a URL, then 90 and 100 around saving the downloaded image. A missing URI, a
 * missing or empty URL, or any thrown exception ends in Result.failure.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import android.util.Log
import androidx.core.net.toUri
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.aliyun.imageenhan20190930.Client
import com.aliyun.imageenhan20190930.models.ColorizeImageAdvanceRequest
import com.aliyun.tea.TeaException
import com.aliyun.teautil.models.RuntimeOptions
import kotlinx.coroutines.runBlocking
import java.io.InputStream

class AliColorizeImageWorker(context: Context, workerParams: WorkerParameters) :
    AliBaseWorker(context, workerParams) {

    companion object {
        private suspend fun uploadImageToAliProProcess(
            worker: AliColorizeImageWorker,
            imageURLObject: InputStream
        ): Result {
            val outputBuilder = Data.Builder()
            try {
                // A new client is built on each call from the base class config.
                val client = Client(worker.createConfig())
                val colorizeImageAdvanceRequest = ColorizeImageAdvanceRequest().apply {
                    this.imageURLObject = imageURLObject
                }
                val response = client.colorizeImageAdvance(
                    colorizeImageAdvanceRequest,
                    RuntimeOptions()
                )
                // No response body or no result URL: finish as failure
                if (response?.body == null || response.body.data.imageURL == null) {
                    return Result.failure()
                }

                worker.reportProgress(50)
                val imageURL: String = response.body.data.imageURL
                // A null URL ends as failure, and so does an empty URL.
                if (imageURL.isEmpty()) {
                    return Result.failure()
                }
                // The output is built only after this call returns, so success carries whatever
                // path the callback stored by then.
                worker.downloadImageResult(imageURL) { encodedImage ->
                    worker.reportProgress(90)
                    val tempImagePath = worker.saveEncodedImageToCache(encodedImage)
                    worker.reportProgress(100)
                    outputBuilder.putString(
                        "key_result_file_path",
                        tempImagePath
                    )
                }
            } catch (err: TeaException) {
                Log.e("AliColorizeImageWorker", "Request Human Anime Style failed:$err")
                return Result.failure()
            } catch (err: Exception) {
                // A plain exception is wrapped in a TeaException only for the log text.
                Log.e("AliColorizeImageWorker","Request Human Anime Style failed:${TeaException(err.message, err)}")
                return Result.failure()
            }
            return Result.success(outputBuilder.build())
        }
    }

    override fun doWork(): Result {
        val imageUri = inputData.getString("key_image_uri")?.toUri() ?: return Result.failure()
        // Stays failure when the stream comes back null, since the block then never runs.
        var result = Result.failure()
        runBlocking {
            // use closes the stream once the upload finishes or throws.
            fitMaxSupportSizeInputStream(imageUri)?.use { inputStream ->
                result = uploadImageToAliProProcess(this@AliColorizeImageWorker, inputStream)
            }
        }
        return result
    }

    override fun getMaxWidth(): Int {
        return 3000
    }

    override fun getMaxHeight(): Int {
        return 3000
    }

    override fun getEndpoint(): String {
        return "imageenhan.cn-shanghai.aliyuncs.com"
    }
}
