/*
 * Runs a background job that opens the image at the URI in its input data, sends it with a scale
 * factor to the Alibaba Cloud super-resolution service in enhancement mode, then downloads the
 * returned image and caches it. doWork waits on the suspending upload with runBlocking, and the
 * upload method reports progress as it goes and puts the cached file path in its output data. A
 * missing URI, a null or empty response, or any thrown exception ends in Failure.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.aliyun.imageenhan20190930.Client
import com.aliyun.imageenhan20190930.models.MakeSuperResolutionImageAdvanceRequest
import com.aliyun.tea.TeaException
import com.aliyun.teautil.models.RuntimeOptions
import java.io.InputStream
import kotlinx.coroutines.runBlocking

class AliSuperResolutionWorker(
    context: Context,
    workerParams: WorkerParameters
) : AliBaseWorker(context, workerParams) {
    override fun getEndpoint(): String = "imageenhan.cn-shanghai.aliyuncs.com"

    override fun getMaxWidth(): Int = 1920

    override fun getMaxHeight(): Int = 1080

    private suspend fun uploadImageToAliProcess(urlObject: InputStream, factor: Long): ListenableWorker.Result {
        val result = Data.Builder()
        val client = Client(createConfig())
        val advanceRequest = MakeSuperResolutionImageAdvanceRequest()
        advanceRequest.urlObject = urlObject
        // The factor comes from key_sr_scale_factor, default 1, widened from Int to Long.
        advanceRequest.upscaleFactor = factor
        advanceRequest.mode = "enhancement"
        val runtime = RuntimeOptions()
        try {
            val response = client.makeSuperResolutionImageAdvance(advanceRequest, runtime)
            // If the response or its body is null, the job fails before any progress is reported.
            val imgUrl = response?.body?.let { it.data.url } ?: return ListenableWorker.Result.Failure()
            // A null URL ends in Failure, so a Success carries key_result_file_path.
            reportProgress(50)
            if (imgUrl.isEmpty()) {
                // 返回失败
                return ListenableWorker.Result.Failure()
            } else {
                downloadImageResult(imgUrl) { inputStream ->
                    reportProgress(90)
                    val filePath = saveEncodedImageToCache(inputStream)
                    reportProgress(100)
                    result.putString("key_result_file_path", filePath)
                }
            }
        } catch (e: TeaException) {
            Log.e("AliSRWorker", "Request Human Anime Style failed:$e")
            return ListenableWorker.Result.Failure()
        } catch (e: Exception) {
            // Other exceptions are wrapped so that both branches log in the same format.
            val e1 = TeaException(e.message, e)
            Log.e("AliSRWorker", "Request Human Anime Style failed:$e1")
            return ListenableWorker.Result.Failure()
        }
        return ListenableWorker.Result.Success(result.build())
    }

    override fun doWork(): ListenableWorker.Result {
        val uriString = inputData.getString("key_image_uri")
        val factor = inputData.getInt("key_sr_scale_factor", 1)
        // A missing key_image_uri fails at once, before any stream is opened.
        val uri = uriString?.let { Uri.parse(it) } ?: return ListenableWorker.Result.Failure()
        // This stays Failure when fitMaxSupportSizeInputStream returns null, because the use block
        // is then skipped.
        var resultWorker: ListenableWorker.Result = ListenableWorker.Result.Failure()
        // Blocks the worker thread until the upload has finished
        runBlocking {
            val inputStream = fitMaxSupportSizeInputStream(uri)
            // use closes the stream once the upload returns or throws.
            inputStream?.use {
                resultWorker = uploadImageToAliProcess(it, factor.toLong())
            }
        }
        return resultWorker
    }
}
