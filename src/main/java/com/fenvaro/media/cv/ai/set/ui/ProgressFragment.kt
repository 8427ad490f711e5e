/*
 * Shows an animated progress screen while an AI image job runs in the background, and cancels that
 * job when the user backs out. When the view is created, one coroutine checks the network, picks
 * and enqueues a job from the argument bundle, and then observes that job on the main thread
 * through ProgressCallback. A second coroutine loads and plays the animation. The host activity's
 * optional callbacks are captured in onAttach. The binding is set only in onCreateView, and every
 * later lifecycle method dereferences it with !!, so a view must have been created first.
 */
package com.fenvaro.media.cv.ai.set.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.ui.binding.AnimationBinding
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.media.cv.ai.set.AIWorkObserver
import com.fenvaro.media.cv.ai.set.Utils
import common.AIWorkRequest
import common.Views
import app.dialog.AlertDialogBuilder
import app.dialog.ProgressDismissListener
import app.dialog.AdHostCallback
import app.dialog.AdViewCallback
import app.dialog.ResultCallback
import app.dialog.ProgressCancelListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.CollageEditorLauncher
import listeners.DetailActionListener
import org.libpag.PAGFile
import org.libpag.PAGView
import util.MathUtils
import java.util.UUID

class ProgressFragment : Fragment() {
    /**
     * Stays null until onCreateView returns successfully, and it is not cleared in onDestroyView.
     */
    private var binding: AnimationBinding? =null
    private val progressCallback: ProgressCallback = ProgressCallback()
    @JvmField var finishListener: ResultCallback? = null
    private var giftSwitchListener: AdHostCallback? = null
    private var nativeAdListener: AdViewCallback? = null
    @Volatile private var workRequestId: UUID? = null
    /**
     * Each callback is taken only if the host activity implements that interface; otherwise it
     * stays null and every ?. call on it is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = activity
        if (parent is ResultCallback) {
            finishListener = parent
        }
        if (parent is AdHostCallback){
            giftSwitchListener = parent
        }
        if (parent is AdViewCallback){
            nativeAdListener = parent
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_progress, container, false)
        // Bind the required child views; the first missing one is reported by its resource name
        var missingId = R.id.billboard_image
        // Each lookup is nested in the previous one, so missingId always names the first view that
        // was not found. For example, if btn_back is absent, the exception reports btn_back's
        // resource name.
        val animationView = Views.findChildViewById(view, R.id.billboard_image) as PAGView?
        if (animationView != null) {
            missingId = R.id.billboard_info_text
            if ((Views.findChildViewById(view, R.id.billboard_info_text) as AppCompatTextView?) != null) {
                missingId = R.id.btn_back
                val iconView = Views.findChildViewById(view, R.id.btn_back) as AppCompatImageView?
                if (iconView != null) {
                    missingId = R.id.gift_switch_container
                    val contentContainer = Views.findChildViewById(view, R.id.gift_switch_container) as FrameLayout?
                    if (contentContainer != null) {
                        missingId = R.id.native_ad_container
                        val overlay = Views.findChildViewById(view, R.id.native_ad_container) as FrameLayout?
                        if (overlay != null) {
                            missingId = R.id.processing_progress
                            val progressBar = Views.findChildViewById(view, R.id.processing_progress) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.progress_page_app_bar
                                // The info text and the app bar are only checked for presence and
                                // are not kept in the binding.
                                if ((Views.findChildViewById(view, R.id.progress_page_app_bar) as ConstraintLayout?) != null) {
                                    // Assumes the inflated root is itself a ConstraintLayout; any
                                    // other root type makes this cast throw.
                                    val root = view as ConstraintLayout
                                    binding = AnimationBinding(root, animationView, iconView, contentContainer, overlay, progressBar)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onAdShown in onViewCreated and hands the host the same overlay container.
        nativeAdListener?.onAdHidden(binding!!.overlay)
    }

    override fun onPause() {
        super.onPause()
        // Stops the looping animation that onViewCreated started.
        binding!!.animationView.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            val context = requireContext()
            val arguments = requireArguments()
            val activity = requireActivity()
            /**
             * Start the AI work when the network is available and observe its progress.
             */
            lifecycleScope.launch(Dispatchers.Default){
                // The network check runs off the main thread. The dialog branch switches back to
                // Main because it touches UI.
                if (Utils.isNetworkValidated(context)) {
                    val requestId = startAiWork(context, arguments)
                    // Stored even when null, in which case cancelWork falls back to the id in the
                    // arguments.
                    workRequestId = requestId
                    if (requestId != null) {
                        // Observation is registered on the main thread with the view's lifecycle
                        // owner, so progress events reach progressCallback.
                        withContext(Dispatchers.Main) {
                            AIWorkObserver.observeAIWork(
                                context,
                                viewLifecycleOwner,
                                requestId,
                                progressCallback
                            )
                        }
                    }
                }else{
                    withContext(Dispatchers.Main){
                        warningNetworkError()
                    }
                }
            }
            /**
             * Progress animation
             */
            lifecycleScope.launch(Dispatchers.Default){
                // The asset is decoded on the Default dispatcher, and only composition, looping
                // and playback happen on Main.
                val pagFile1: PAGFile =
                    PAGFile.Load(context.assets, "pag_animation/ai_progress_anime.pag")
                withContext(Dispatchers.Main) {
                    binding!!.animationView.setComposition(pagFile1)
                    binding!!.animationView.setRepeatCount(-1)
                    binding!!.animationView.play()
                }
            }
            // These calls run immediately, before either coroutine has finished.
            giftSwitchListener?.onBindViews(activity,lifecycle,binding!!.contentContainer)
            nativeAdListener?.onAdShown(binding!!.overlay)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "requireContext, requireArguments or requireActivity failed: $e")
            warningProcessFailed()
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "UUID.fromString failed: $e")
            warningProcessFailed()
        }
        // Lets the user leave at any time; the work is cancelled before the back press is
        // dispatched.
        binding!!.iconView.setOnClickListener { cancelAndExit() }
    }

    /**
     * Cancelling before onBackPressed ensures the job does not keep running after the screen is
     * gone.
     */
    fun cancelAndExit(){
        try {
            val activity = requireActivity()
            cancelWork(activity)
            activity.onBackPressed()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "requireActivity failed: $e")
        }
    }

    @SuppressLint("InflateParams")
    private fun warningProcessFailed(){
        context?.let { ctx ->
            AlertDialogBuilder(ctx).apply {
                positiveListener = ProgressDismissListener(this@ProgressFragment)
                negativeListener = ProgressCancelListener(this@ProgressFragment)
            }.show { dialog -> dialog.show() }
        }
    }

    /**
     * The dialog has only an exit button. If the window token is no longer valid, show throws
     * BadTokenException, and the same tip is shown as a long toast instead.
     */
    private fun warningNetworkError(){
        context?.let { ctx ->
            AlertDialogBuilder(ctx).apply {
                title = this.context.getText(R.string.ai_effect_select_img_not_network_title)
                message = this.context.getText(R.string.ai_effect_select_img_not_network_tip)
                iconVisibility = View.GONE
                negativeText = this.context.getText(R.string.ai_effect_loading_failed_exit)
                negativeListener = ProgressDismissListener(this@ProgressFragment)
            }.show { dialog ->
                try {
                    dialog.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e(TAG, "show dialog failed: $e")
                    Toast.makeText(ctx, R.string.ai_effect_select_img_not_network_tip, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun cancelWork(activity:FragmentActivity){
        // Prefers the id of work this fragment enqueued, then falls back to the
        // "worker_request_id" argument. If neither is present, nothing is cancelled. A malformed
        // id string makes UUID.fromString throw IllegalArgumentException, which is not caught
        // here.
        var uuid = workRequestId
        if (uuid == null) uuid = try {
            requireArguments().getString("worker_request_id")?.let { UUID.fromString(it) }
        } catch (e: IllegalStateException) {
            Log.e(TAG, "cancelAIWork() requireArguments failed: $e")
            null
        }
        uuid?.let { WorkManager.getInstance(activity).cancelWorkById(it) }
    }

    /**
     * Maps the intent action to one enqueue call and returns that call's work id. It returns null
     * when the action or image URI is missing, or when the sketch or cartoon style key is absent.
     * An unrecognised action throws.
     */
    private fun startAiWork(context:Context, bundle: Bundle):UUID?{
        val action = bundle.getString("key_intent_action")
        // API 33 and later use the type-safe getParcelable overload; older versions use the
        // deprecated untyped one.
        val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("key_image_uri", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Uri>("key_image_uri")
        }
        var uuid:UUID? = null
        if (action!=null && imageUri!=null){
            when(action){
                "com.fenvaro.media.portrait.sketch.ali"->{
                    bundle.getString("key_ali_sketch_type")?.let {sketchName->
                        uuid = AIWorkRequest.enqueueSketch(context,imageUri,MathUtils.toSketchType(sketchName))
                    }
                }
                "com.fenvaro.media.portrait.cartoon.ali" ->{
                    bundle.getString("key_ali_portrait_anime_type")?.let {styleName->
                        uuid = AIWorkRequest.enqueuePortraitAnime(context,imageUri,MathUtils.toAnimeType(styleName))
                    }
                }
                "com.fenvaro.media.age.change.tencent" ->{
                    // When "key_age" is absent, the age defaults to 10.
                    uuid = CollageEditorLauncher.changeLooks(
                        context, imageUri
                            , bundle.getInt("key_age", 10)
                    )
                }
                "com.fenvaro.media.colorize.ali" ->{
                    uuid =  AIWorkRequest.enqueueColorizeImage(context, imageUri)
                }
                "com.fenvaro.media.supper.resolution.ali" ->{
                    // When "key_sr_scale_factor" is absent, 4 is passed to
                    // MathUtils.toScaleFactor.
                    uuid =  AIWorkRequest.enqueueSuperResolution(context
                        , imageUri,
                        MathUtils.toScaleFactor(bundle.getInt("key_sr_scale_factor",4)))
                }
                else ->{
                    throw UnsupportedOperationException("We need intent action define in AISetIntentTo")
                }
            }
        }
        return uuid
    }

    /**
     * Being an inner class lets the callback reach this fragment's binding and finishListener. It
     * turns the observer's events into UI updates.
     */
    private inner class ProgressCallback : DetailActionListener {
        override fun onTitleChanged(title: String) {
            // The received title is forwarded to the host as an error through finishListener, if a
            // host listener was captured.
            finishListener?.onError(title)
        }

        override fun onPositionChanged(progress: Int) {
            // Writes the reported value straight into the progress bar and relies on the binding
            // still being set.
            binding!!.progressBar.progress = progress
        }

        override fun onRefresh() {
            // A refresh event is treated as a failure and shows the same dialog as the caught
            // exceptions in onViewCreated.
            warningProcessFailed()
        }

    }
    companion object {
        private const val TAG = "ProgressFragment"
        const val DEFAULT_CODE = 0
    }
}
