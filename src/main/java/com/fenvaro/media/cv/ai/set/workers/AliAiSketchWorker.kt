/*
 * Turns an image into a sketch-style image with the Aliyun human sketch service, as a background
 * worker. doWork reads the image URI and sketch type from the input data and opens the image
 * through an inherited helper. It then blocks while the upload runs. When the service returns an
 * image URL, that image is downloaded and saved to the cache, and the saved path is returned as
 * the worker's output. Progress is reported at 50, 90 and 100, and every failure path returns
 * Failure with no output data.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.aliyun.facebody20191230.Client
import com.aliyun.facebody20191230.models.GenerateHumanSketchStyleAdvanceRequest
import com.aliyun.tea.TeaException
import com.aliyun.teautil.models.RuntimeOptions

import kotlinx.coroutines.runBlocking

import java.io.InputStream

class AliAiSketchWorker(
    context: Context, workerParams: WorkerParameters
) : AliBaseWorker(context, workerParams) {

    override fun getMaxWidth(): Int {
        return 2000
    }

    override fun getMaxHeight(): Int {
        return 2000
    }

    /**
     * This host becomes the endpoint of the client configuration built by createConfig.
     */
    override fun getEndpoint(): String {
        return "facebody.cn-shanghai.aliyuncs.com"
    }

    override fun doWork(): ListenableWorker.Result {
        val keyImageUri = inputData.getString("key_image_uri")
        val sketchImageFormat =
            inputData.getString("key_ali_sketch_type")
        // A missing sketch type gives "head"; any supplied value is passed on as given.
        val imageFormat = sketchImageFormat ?: "head"
        // Without an image URI the worker fails at once and makes no network call.
        return if (keyImageUri != null) {
            val imageUri = Uri.parse(keyImageUri)
            // Starts as Failure, so a null stream from the helper, which skips the use block,
            // still fails the work.
            var result: ListenableWorker.Result = ListenableWorker.Result.Failure()
            // doWork is synchronous but the helpers are suspend functions, so the worker thread
            // waits here until the upload finishes.
            runBlocking {
                val inputStream = fitMaxSupportSizeInputStream(imageUri)
                // use closes the stream once the request has finished or thrown.
                inputStream?.use {
                    result = uploadImageToAliProProcess(it, imageFormat)
                }
            }
            result
        } else {
            ListenableWorker.Result.Failure()
        }
    }

    /**
     * Sends the image to the Aliyun human sketch service and saves the resulting image
     * to the local cache.
     */
    private suspend fun uploadImageToAliProProcess(
        inputStream: InputStream, imageFormat: String
    ): ListenableWorker.Result {
        val resultData = Data.Builder()
        // Configure
        val config = createConfig()
        val client = Client(config)
        // RequestBody
        val request = GenerateHumanSketchStyleAdvanceRequest().also {
            it.imageURLObject = inputStream
            it.returnType = imageFormat
        }
        val runtime = RuntimeOptions()
        try {
            // Request ai sketch
            val response = client.generateHumanSketchStyleAdvance(request, runtime)
            // A response with no data counts as a failure.
            if (response?.body?.data != null) {
                reportProgress(50)
                // Result of image url download link
                val imageURL = response.body.data.imageURL
                imageURL?.let { url ->
                    // Download image to cache save to app
                    downloadImageResult(url) {
                        reportProgress(90)
                        val resultPath = saveEncodedImageToCache(it)
                        reportProgress(100)
                        // The path is stored under key_result_file_path, the key a caller reads
                        // from the output data.
                        resultData.putString("key_result_file_path", resultPath)
                    }
                    return ListenableWorker.Result.Success(resultData.build())
                } ?: return ListenableWorker.Result.Failure()
            } else {
                return ListenableWorker.Result.Failure()
            }
        } catch (e: TeaException) {
            Log.e("AliAiSketchWorker", "Request Ai Sketch failed:$e")
            return ListenableWorker.Result.Failure()
        } catch (e: Exception) {
            // Other exceptions are wrapped in a TeaException only so they log in the same format
            // as service errors.
            Log.e("AliAiSketchWorker", "Request Ai Sketch failed:" + TeaException(e.message, e))
            return ListenableWorker.Result.Failure()
        }
    }
}
