/*
 * Sends one image, named by a URI in the input data, to the Alibaba Cloud facebody anime-style API
 * with the chosen algorithm type, then downloads the returned image and caches it. doWork checks
 * the input, gets a stream from the base class's fitMaxSupportSizeInputStream and runs the request
 * inside runBlocking. Progress is reported at 50, 90 and 100, and the output data carries the
 * cached file path. The overrides give the base class its size limits and endpoint.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import com.aliyun.facebody20191230.Client
import com.aliyun.facebody20191230.models.GenerateHumanAnimeStyleAdvanceRequest
import com.aliyun.tea.TeaException
import com.aliyun.teautil.models.RuntimeOptions
import kotlinx.coroutines.runBlocking
import java.io.InputStream

/**
 * @Description: 二次元动漫化
 */
class AliPortraitAnimeWorker constructor(
    context: Context,
    workerParams: WorkerParameters
) : AliBaseWorker(context, workerParams) {

    override fun doWork(): Result {
        val uriStr = inputData.getString("key_image_uri")
        val aliPortraitAnimeType = inputData.getString("key_ali_portrait_anime_type")
        // Both keys are required, and a missing one fails before any stream is opened.
        if (uriStr == null || aliPortraitAnimeType == null) {
            return Result.failure()
        }
        val imageUri = Uri.parse(uriStr)

        // This stays failure when the stream helper returns null, because the use block then never
        // runs.
        var result: Result = Result.failure()
        runBlocking {
            // use closes the stream after the request finishes or throws.
            fitMaxSupportSizeInputStream(imageUri)?.use { inputStream ->
                result = uploadImageToAliProProcess(inputStream, aliPortraitAnimeType)
            }
        }
        return result
    }

    private suspend fun uploadImageToAliProProcess(
        imageURLObject: InputStream,
        algoType: String,
    ): Result {

        val resultData = Data.Builder()

        val client = Client(createConfig())
        val generateHumanAnimeStyleAdvanceRequest = GenerateHumanAnimeStyleAdvanceRequest()
        generateHumanAnimeStyleAdvanceRequest.imageURLObject = imageURLObject
        generateHumanAnimeStyleAdvanceRequest.algoType = algoType
        val runtime = RuntimeOptions()
        try {
            Log.e(TAG, "devuser request ++++++++++++++++")
            val response = client.generateHumanAnimeStyleAdvance(
                generateHumanAnimeStyleAdvanceRequest,
                runtime
            )
            Log.e(TAG, "devuser response ++++++++++++++++")
            // A missing body or data fails before any progress is reported.
            if (response?.body == null || response.body.data == null) {
                return Result.failure()
            }
            reportProgress(50)

            val imageUrl = response.body.data.imageURL
            if (imageUrl == null) {
                return Result.failure()
            }
            // The callback reports 90 after the download and 100 after the cache save, then puts
            // the saved path under key_result_file_path.
            downloadImageResult(imageUrl){ encodedImage ->
                reportProgress(90)

                // save image to cache
                val resultFilePath = saveEncodedImageToCache(encodedImage)
                reportProgress(100)

                resultData.putString("key_result_file_path", resultFilePath)
            }
            val aaa = resultData.build()
            return Result.success(aaa)
        } catch (e: TeaException) {
            Log.e(TAG, "Request Human Anime Style failed:$e")
            return Result.failure()
        } catch (e: Exception) {
            Log.e(TAG, "Request Human Anime Style failed:" + TeaException(e.message, e))
            return Result.failure()
        }
    }

    override fun getMaxWidth(): Int {
        return MAX_WIDTH
    }

    override fun getMaxHeight(): Int {
        return MAX_HEIGHT
    }

    override fun getEndpoint(): String {
        return ENDPOINT
    }

    companion object {

        private const val ENDPOINT = "facebody.cn-shanghai.aliyuncs.com"

        /**
         * These 2000-pixel limits reach the base class through getMaxWidth and getMaxHeight.
         */
        const val MAX_WIDTH = 2000;
        const val MAX_HEIGHT = 2000;

        private const val TAG = "AliPortraitAnimeWorker"

    }

}
