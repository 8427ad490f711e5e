package launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenvaro.media.cv.ai.set.Constants.PortraitCartoonType
import com.fenvaro.media.cv.ai.set.Constants.PortraitSketchType
import com.fenvaro.media.cv.ai.set.ui.AISetActivity
import com.fenvaro.media.cv.ai.set.workers.TencentAgeChangeWorker
import com.fenvaro.lib.photos.editor.EditorLauncher
import common.AIWorkRequest
import java.util.UUID

/** Opens the AI effects of the collage module on a picked picture. */
object CollageEditorLauncher {
    /** The portrait cartoon effect in the given style. */
    @JvmStatic
    fun startCartoon(activity: Activity, imageUri: Uri?, type: PortraitCartoonType) {
        activity.startActivity(
            Intent(activity, AISetActivity::class.java).setAction("com.fenvaro.media.portrait.cartoon.ali")
                .setData(imageUri).putExtra("key_ali_portrait_anime_type", type.value)
        )
    }

    /** The portrait sketch effect of the given kind. */
    @JvmStatic
    fun startSketch(activity: Activity, imageUri: Uri?, type: PortraitSketchType) {
        activity.startActivity(
            Intent(activity, AISetActivity::class.java).setAction("com.fenvaro.media.portrait.sketch.ali")
                .setData(imageUri).putExtra("key_ali_sketch_type", type.value)
        )
    }

    /** Enqueues the age change of the picture to the given age; returns the id of the work. */
    @JvmStatic
    fun changeLooks(context: Context, imageUri: Uri, age: Int): UUID =
        AIWorkRequest.enqueue(context, TencentAgeChangeWorker::class.java, AIWorkRequest.input(imageUri).putInt("key_age", age))

    /** Matting: the photo editor on the picked picture, whose tool bar offers the cutout. */
    @JvmStatic
    fun startMatting(activity: Activity, imageUri: Uri?) = startCutoutEditor(activity, imageUri)

    /** Background replacement: the same editor, where the cutout's background switch and the editor's background panel apply. */
    @JvmStatic
    fun startBackgroundReplace(activity: Activity, imageUri: Uri?) = startCutoutEditor(activity, imageUri)

    private fun startCutoutEditor(activity: Activity, imageUri: Uri?) {
        if (imageUri == null) return
        val builder = EditorLauncher.EditorBuilder(activity).setEditorType("single")
        builder.imageUri = imageUri
        builder.build().start()
    }
}
