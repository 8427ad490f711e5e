/*
 * Makes an age-changed copy of an image through the Tencent Cloud age-change API as a WorkManager
 * job. doWork reads the image URI and age from the input data, opens a stream through the base
 * worker and blocks on uploadImageToTencentProcess. That method sends the image as Base64 on the
 * IO dispatcher, decodes the returned image and saves it to the cache. On success the output holds
 * the cached file path under key_result_file_path.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import com.fenvaro.media.cv.ai.set.internal.SetJni
import com.fenvaro.media.cv.ai.set.internal.Suppliers
import com.fenvaro.media.cv.ai.set.internel.Base64Helper
import com.google.common.io.BaseEncoding
import com.tencentcloudapi.common.Credential
import com.tencentcloudapi.common.exception.TencentCloudSDKException
import faceclient.AgeChangeClient
import facemodels.AgeChangeRequest
import facemodels.AgeSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.InputStream

class TencentAgeChangeWorker(context: Context, workerParams: WorkerParameters) :
    TencentBaseWorker(context, workerParams) {
    override fun doWork(): Result {
        var result = Result.failure()
        // Without an image URI the job fails at once; a missing age falls back to 10.
        val inputUri = inputData.getString("key_image_uri") ?: return result
        val age = inputData.getInt("key_age", 10)
        val uri = Uri.parse(inputUri)
        runBlocking {
            // A null stream leaves result as failure; use closes the stream once the upload
            // returns.
            fitMaxSupportSizeInputStream(uri)?.use { stream ->
                result = uploadImageToTencentProcess(stream, age)
            }
        }
        return result
    }

    private suspend fun uploadImageToTencentProcess(
        inputStream: InputStream,
        age: Int
    ): Result = withContext(Dispatchers.IO) {
        val builder = Data.Builder()
        var result = Result.failure()
        val req = AgeChangeRequest()

        //Transfer inputStream to base64 string
        val imageBase64String = Base64Helper.inputStream2Base64(inputStream)
        req.setImageBase64(imageBase64String)
        req.applyDefaults()
        val gender = AgeSetting()
        gender.setAge(age.toLong())
        req.setAgeSettings(arrayOf(gender))

        val supplier = Suppliers.TencentCloud
        // Credentials come from native lookups keyed by the supplier, and a new client is built on
        // every run.
        val cred = Credential(SetJni.secretIdFor(supplier.key), SetJni.secretKeyFor(supplier.key), "")
        val client = AgeChangeClient(cred)
        try {
            val resp = client.changeAge(req)
            //success
            resp.getResultImage()?.let { resultBase64String ->
                reportProgress(50)
                val byteResult: ByteArray = BaseEncoding.base64().decode(resultBase64String)
                val resultFilePath = saveEncodedImageToCache(byteResult)
                reportProgress(100)
                builder.putString("key_result_file_path", resultFilePath)
                result = Result.success(builder.build())
            }
        } catch (e: TencentCloudSDKException) {
            result = Result.failure()
            Log.e(TAG, "Tencent Cloud error:$e")
        }
        result
    }

    /**
     * Width and height limits of 2000 each override the ones the base worker declares.
     */
    override fun getMaxWidth(): Int = 2000

    override fun getMaxHeight(): Int = 2000

    companion object {
        private const val TAG = "TencentAgeChangeWorker"
    }
}
