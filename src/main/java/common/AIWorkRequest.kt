/*
 * Builds one-time WorkManager requests for a picture's AI effects. Each enqueue method starts from
 * input, which stores the image URI as a string under key_image_uri. It then adds its effect's own
 * key (sketch type, anime type or scale factor; colorize adds none) and passes the builder with
 * its worker class to enqueue. The worker reads those keys back, so a key renamed here must change
 * there too. enqueue builds the request, hands it to WorkManager and returns its id, which callers
 * can use to watch or cancel the work.
 */
package common

import android.content.Context
import android.net.Uri
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenvaro.media.cv.ai.set.Constants.PortraitCartoonType
import com.fenvaro.media.cv.ai.set.Constants.PortraitSketchType
import com.fenvaro.media.cv.ai.set.Constants.ScaleFactor
import com.fenvaro.media.cv.ai.set.workers.AliAiSketchWorker
import com.fenvaro.media.cv.ai.set.workers.AliColorizeImageWorker
import com.fenvaro.media.cv.ai.set.workers.AliPortraitAnimeWorker
import com.fenvaro.media.cv.ai.set.workers.AliSuperResolutionWorker
import java.util.UUID

/** Hands the AI effects of a picture to their workers; each call returns the id of the enqueued work. */
object AIWorkRequest {
    @JvmStatic
    fun enqueueSketch(context: Context, imageUri: Uri, type: PortraitSketchType): UUID =
        enqueue(context, AliAiSketchWorker::class.java, input(imageUri).putString("key_ali_sketch_type", type.value))

    @JvmStatic
    fun enqueuePortraitAnime(context: Context, imageUri: Uri, type: PortraitCartoonType): UUID =
        enqueue(context, AliPortraitAnimeWorker::class.java, input(imageUri).putString("key_ali_portrait_anime_type", type.value))

    @JvmStatic
    fun enqueueColorizeImage(context: Context, imageUri: Uri): UUID =
        enqueue(context, AliColorizeImageWorker::class.java, input(imageUri))

    @JvmStatic
    fun enqueueSuperResolution(context: Context, imageUri: Uri, factor: ScaleFactor): UUID =
        enqueue(context, AliSuperResolutionWorker::class.java, input(imageUri).putInt("key_sr_scale_factor", factor.value))

    @JvmStatic
    fun input(imageUri: Uri): Data.Builder = Data.Builder().putString("key_image_uri", imageUri.toString())

    @JvmStatic
    fun enqueue(context: Context, worker: Class<out ListenableWorker>, input: Data.Builder): UUID {
        // The input is built only here, so every key added between input and this call reaches the
        // worker. The request sets no constraints.
        val request = OneTimeWorkRequest.Builder(worker).setInputData(input.build()).build()
        WorkManager.getInstance(context).enqueue(request)
        // The id exists once the request is built, so it returns at once, without waiting for the
        // work to run.
        return request.id
    }
}
