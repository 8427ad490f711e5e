/*
 * Runs one AI image job from a launching intent: buildArguments turns the intent's action, image
 * URI and per-action extras into a bundle, a ProgressFragment starts the work, and the result
 * hooks swap in a CompareFragment, reopen the gallery picker or hand off to the shared-result
 * screen. A picked image returning through onActivityResult restarts the progress fragment. Every
 * ad, banner, gift and permission hook acts only when moduleCallback, built reflectively at
 * construction, is non-null.
 */
package com.fenvaro.media.cv.ai.set.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.activity.AppInstances
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.collage.melrivan.AISetModuleCallback
import com.fenvaro.photos.collage.melrivan.view.AIResultSharedActivity
import com.fenvaro.photos.gallery.simple.GalleryPicker
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.dialog.AdHostCallback
import app.dialog.AdViewCallback
import app.dialog.BannerAdListener
import app.dialog.DialogWindowHelper
import app.dialog.ImagePickCallback
import app.dialog.ResultCallback
import g7.MixedSetCallbackBuilder
import g7.SetCallback
import g7.SetCallbackBuilder
import app.ui.DialogBuilder
import app.ads2.GalleryOpener
import app.ads2.ShowAdsDialogListener
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import gift.GiftUtils
import config.ConfigUtils

class AISetActivity : AppCompatActivity(), ResultCallback, BannerAdListener, AdViewCallback, ImagePickCallback,
    AdHostCallback {
    /**
     * Source image for the current job; set by buildArguments and reused by showCompareFragment so
     * the comparison shows the image that was processed.
     */
    private var imageUri: Uri? = null

    /**
     * Written by the moduleCallback initializer; it is still null when that initializer runs, so
     * the builder is invoked once per activity instance.
     */
    var cachedCallback: SetCallback? = null

    // Built once per activity; stays null when the builder cannot be instantiated.
    val moduleCallback: SetCallback? = cachedCallback ?: run {
        var setCallback: SetCallback? = null
        // Only these three reflection exceptions are caught; any other exception propagates out of
        // activity construction.
        try {
            val mixSetCallback: SetCallbackBuilder =
                MixedSetCallbackBuilder::class.java.newInstance() as SetCallbackBuilder
            setCallback = mixSetCallback.build()
        } catch (e: ClassNotFoundException) {
            Log.e(
                "MixedSetCallbackBuilder",
                "ClassNotFoundException  " + e.message
            )
        } catch (e: InstantiationException) {
            Log.e(
                "MixedSetCallbackBuilder",
                "InstantiationException  " + e.message
            )
        } catch (e: IllegalAccessException) {
            Log.e(
                "MixedSetCallbackBuilder",
                "IllegalAccessException  " + e.message
            )
        }
        cachedCallback = setCallback
        setCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = -0xebeae8
        window.navigationBarColor = -0xebeae8
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DialogWindowHelper.applyDividerColor(window)
        }
        setContentView(R.layout.layout_ai_set_activity)
        // buildArguments throws UnsupportedOperationException for a missing action, a missing
        // image URI or an unknown action, so a malformed launch fails here; the bundle is null
        // only when there is no intent.
        val bundle = if (intent != null) buildArguments(intent, null) else null
        if (bundle != null) {
            val progressFragment = ProgressFragment()
            showProgressFragment(progressFragment, bundle)
        }
        // With a module callback, finish runs from the ad's completion block, or at once when
        // showMelriVanAd returns false. Without one it finishes at once.
        onBackPressedDispatcher.addCallback(this) {
            moduleCallback?.let {
                // The cast requires the built callback to be an AISetModuleCallback; any other
                // SetCallback type throws ClassCastException here.
                if (!(it as AISetModuleCallback).showMelriVanAd(this@AISetActivity) {
                    finish()
                }) {
                    finish()
                }
            } ?: finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a URI restarts the job, using the picked URI but the original launch
        // action; anything else finishes the activity.
        if (resultCode == RESULT_OK && data?.data != null) {
            val bundle = if (intent != null) buildArguments(intent, data.data) else null
            if (bundle != null) {
                showProgressFragment(ProgressFragment(), bundle)
            }
            return
        }
        finish()
    }

    fun buildArguments(intent: Intent, uri: Uri?): Bundle {
        // && binds tighter than ||, so this reads action == null || (uri == null && intent.data ==
        // null); e.g. uri set with intent.data null passes, both null throws.
        if (intent.action == null || uri == null && intent.data == null) {
            throw UnsupportedOperationException("You must specify the intent action as a parameter by AISetIntentTo")
        }
        // An explicit uri wins over intent.data; the guard above ensures intent.data is non-null
        // whenever uri is null.
        imageUri = uri ?: intent.data!!
        val arguments = Bundle()
        arguments.putString("key_intent_action", intent.action)
        arguments.putParcelable("key_image_uri", imageUri)
        // Each action copies only its own extra: the scale factor defaults to 4 and the age to 10
        // when absent, and colorize adds nothing. An unknown action throws after imageUri has
        // already been overwritten.
        when (intent.action) {
            "com.fenvaro.media.colorize.ali" -> {}
            "com.fenvaro.media.portrait.cartoon.ali" -> {
                intent.getStringExtra("key_ali_portrait_anime_type")?.let {
                    arguments.putString("key_ali_portrait_anime_type", it)
                }
            }
            "com.fenvaro.media.portrait.sketch.ali" -> {
                intent.getStringExtra("key_ali_sketch_type")?.let {
                    arguments.putString("key_ali_sketch_type", it)
                }
            }
            "com.fenvaro.media.supper.resolution.ali" -> {
                arguments.putInt(
                    "key_sr_scale_factor",
                    intent.getIntExtra("key_sr_scale_factor", 4)
                )
            }
            "com.fenvaro.media.age.change.tencent" -> {
                arguments.putInt(
                    "key_age",
                    intent.getIntExtra("key_age", 10)
                )
            }
            else -> throw UnsupportedOperationException("We need intent action define in AISetIntentTo")
        }
        return arguments
    }

    override fun onCancel() {
        // Does nothing without a module callback. needToCloseOrShare is true only for the cartoon
        // and age-change actions and goes both to GalleryOpener and, as key_face_required, to the
        // picker.
        moduleCallback?.let { callback ->
            val needToCloseOrShare = intent.action == "com.fenvaro.media.portrait.cartoon.ali" ||
                    intent.action == "com.fenvaro.media.age.change.tencent"
            // When showInterstitialAd returns false, the gallery picker is started here instead.
            if (!AdsHelper.getInstance(application)
                    .showInterstitialAd(this, "", true, GalleryOpener(this, needToCloseOrShare))
            ) {
                val bundle = Bundle()
                bundle.putBoolean("key_face_required", needToCloseOrShare)
                bundle.putBoolean("key_network_required", true)
                GalleryPicker.startSelectActivity(
                    this, 16776961,
                    1, 1, true, bundle, false
                )
            }
        }

    }

    /**
     * With a module callback, the compare fragment appears from the ad's completion block or at
     * once when showMelriVanAd returns false; onFinishMelriVanProcess is called straight after
     * showMelriVanAd returns, whether or not that block has run yet.
     */
    override fun onError(resultFilePath: String?) {
        (moduleCallback as AISetModuleCallback?)?.apply {
            if (!showMelriVanAd(this@AISetActivity) {
                showCompareFragment(resultFilePath)
            }) showCompareFragment(resultFilePath)
            onFinishMelriVanProcess(this@AISetActivity)
        } ?: showCompareFragment(resultFilePath)
    }

    override fun onImageSelected(uri: Uri?) {
        // The activity finishes in both cases; with a callback it first opens
        // AIResultSharedActivity carrying the selected URI, which may be null.
        if (moduleCallback != null) {
            val intent = Intent(this, AIResultSharedActivity::class.java)
            intent.putExtra("key_image_uri", uri)
            startActivity(intent)
            finish()
        }
        finish()
    }

    /**
     * Arguments reuse the keys from buildArguments plus the result path; replace swaps out the
     * progress fragment and adds no back stack entry.
     */
    fun showCompareFragment(resultFilePath: String?) {
        val compareFragment = CompareFragment()
        val arguments = Bundle()
        arguments.putString("key_intent_action", intent.action)
        arguments.putParcelable("key_image_uri", imageUri)
        arguments.putString("key_result_file_path", resultFilePath)
        compareFragment.arguments = arguments
        supportFragmentManager.commit {
            replace(R.id.fragment_container, compareFragment)
        }
    }

    fun showProgressFragment(progressFragment: ProgressFragment, bundle: Bundle) {
        progressFragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        // popBackStack is asynchronous, so each pass queues one pop; with 2 entries, 2 pops are
        // queued ahead of the add committed below.
        if (fragmentManager.backStackEntryCount > 0) {
            for (i in 0 until fragmentManager.backStackEntryCount) {
                fragmentManager.popBackStack()
            }
        }
        // add, unlike the replace in showCompareFragment, leaves any fragment already in the
        // container beneath the new one.
        fragmentManager.beginTransaction().add(
            R.id.fragment_container,
            progressFragment
        ).commit()
    }

    override fun onBindViews(context: FragmentActivity, lifecycleOwner: Lifecycle, toolbar: FrameLayout) {
        if (moduleCallback != null) {
            // The gift toggle is added only when gift is enabled in config and still locked; the
            // view observes the given lifecycle before it is bound.
            if (ConfigUtils.isGiftEnabled() && !GiftUtils.isGiftUnlocked()) {
                val giftItemView =
                    LayoutInflater.from(context).inflate(R.layout.layout_toolbar_gift_item, null)
                val ivGiftCover = giftItemView.findViewById<GiftSwitchView>(R.id.iv_gift_cover)
                lifecycleOwner.addObserver(ivGiftCover)
                toolbar.addView(giftItemView)
                GiftUtils.bindGiftView(context, ivGiftCover)
            }

        }
    }

    override fun onAdShown(adsView: FrameLayout) {
        moduleCallback?.let {
            AppInstances.applicationOf(this)?.let { application ->
                val adsHelper = AdsHelper.getInstance(application)
                // Nothing is shown when no ad sources are loaded; 302 is the same value onAdHidden
                // passes to hideAd, so both act on one placement.
                if (!adsHelper.adSources.isEmpty()) {
                    adsHelper.showAd(this, adsHelper.adSources.listIterator(), adsView, 302, "", 0, 0, null)
                }
            }
        }

    }

    override fun onAdHidden(adsView: FrameLayout) {
        moduleCallback?.let {
            AppInstances.applicationOf(this)?.let { application ->
                AdsHelper.getInstance(application).hideAd(302, adsView)
            }
        }
    }

    override fun onBannerShown(adsView: FrameLayout) {
        // Like the other ad hooks, banner show and hide are skipped when applicationOf returns
        // null.
        moduleCallback?.let {
            AppInstances.applicationOf(this)?.let { application ->
                AdsHelper.getInstance(application).showBannerAd(adsView)
            }
        }
    }

    override fun onBannerHidden(adsView: FrameLayout) {
        moduleCallback?.let {
            AppInstances.applicationOf(this)?.let { application ->
                AdsHelper.getInstance(application).hideBannerAd(this, adsView)
            }
        }
    }

    override fun requestPermission(block: (Boolean) -> Unit) {
        // block is handed to ShowAdsDialogListener; without a module callback or application it is
        // never called, so the caller gets no answer.
        moduleCallback?.let {
            application?.let { application ->
                DialogBuilder(this)
                    .show(R.layout.ad_loading_dialog, ShowAdsDialogListener(this, application, block))
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
