/*
 * Shows a full-screen recommendation screen whose buttons, continue and exit, both close it. When
 * the activity is constructed, it gets a default config builder by creating an EditorStore through
 * reflection; if that fails, it logs the error and keeps null. onCreate hides the system bars,
 * inflates the layout and checks the required child views one by one in a fixed order. It then
 * either wires the click listeners and returns, or throws an exception naming the first view it
 * could not find.
 */
package com.fenvaro.media.cv.ai.recommend

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import collage.photocollage.editor.collagemaker.R
import common.DefaultConfigInterface
import common.ViewFinder
import config.ConfigProvider
import config.EditorStore
import databinding.AiRecommendBinding

class MelriVanRecommendActivity : AppCompatActivity() {
    lateinit var binding: AiRecommendBinding
    private var cachedBuilder: DefaultConfigInterface? = null
    /**
     * Property initializers run in declaration order, so cachedBuilder is still null here and this
     * block always takes the branch; builder is worked out once for each activity instance.
     */
    private val builder: DefaultConfigInterface? = run {
        if (null == cachedBuilder) {
            var defaultConfig: DefaultConfigInterface? = null
            try {
                val configCls: Class<out ConfigProvider> =
                    EditorStore::class.java as Class<out ConfigProvider>
                // newInstance needs an accessible no-argument constructor; the reflective
                // exceptions caught below are logged, and defaultConfig stays null.
                defaultConfig = configCls.newInstance().getBuilder()
            } catch (e: ClassNotFoundException) {
                Log.e("MelriVanRecommendBuilder", "ClassNotFoundException  " + e.message)
            } catch (e: InstantiationException) {
                Log.e("MelriVanRecommendBuilder", "InstantiationException  " + e.message)
            } catch (e: IllegalAccessException) {
                Log.e("MelriVanRecommendBuilder", "IllegalAccessException  " + e.message)
            }
            cachedBuilder = defaultConfig
        }
        cachedBuilder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system bars are hidden before the content is set, so the screen starts in
        // full-screen mode.
        WindowInsetsControllerCompat(window, window.decorView)
            .hide(WindowInsetsCompat.Type.systemBars())

        // Inflating with a null parent and attachToRoot false leaves the root detached;
        // setContentView attaches it later, once every required view has been found.
        val view = layoutInflater.inflate(R.layout.layout_ai_effect_app_recommend, null, false)
        // Bind the required child views; the id of the first missing one is reported
        var missingId = R.id.bg_key_tips
        val bgKeyTips = ViewFinder.findChildViewById(view, R.id.bg_key_tips)
        if (bgKeyTips != null) {
            missingId = R.id.btn_continue
            val btnContinue = ViewFinder.findChildViewById(view, R.id.btn_continue) as AppCompatButton?
            if (btnContinue != null) {
                missingId = R.id.btnExit
                val btnExit = ViewFinder.findChildViewById(view, R.id.btnExit) as AppCompatImageButton?
                if (btnExit != null) {
                    missingId = R.id.key_tips_message
                    // This view and the next three are only checked for presence and are not kept;
                    // the binding holds just the root, the tips background and the two buttons.
                    if ((ViewFinder.findChildViewById(view, R.id.key_tips_message) as AppCompatTextView?) != null) {
                        missingId = R.id.key_tips_title
                        if ((ViewFinder.findChildViewById(view, R.id.key_tips_title) as AppCompatTextView?) != null) {
                            missingId = R.id.messageTextView
                            if ((ViewFinder.findChildViewById(view, R.id.messageTextView) as AppCompatTextView?) != null) {
                                missingId = R.id.proIcon
                                if ((ViewFinder.findChildViewById(view, R.id.proIcon) as AppCompatImageView?) != null) {
                                    missingId = R.id.topCoverImage
                                    if ((ViewFinder.findChildViewById(view, R.id.topCoverImage) as AppCompatImageView?) != null) {
                                        // This cast requires the layout's root to be a
                                        // ConstraintLayout; any other root type raises
                                        // ClassCastException here.
                                        val layout = view as ConstraintLayout
                                        binding = AiRecommendBinding(layout, bgKeyTips, btnContinue, btnExit)
                                        setContentView(layout)

                                        binding.btnContinue.setOnClickListener {
                                            finish()
                                        }

                                        // Consume clicks on the tips background
                                        binding.bgKeyTips.setOnClickListener {  }
                                        // Exit closes this screen as well.
                                        btnExit.setOnClickListener {
                                            finish()
                                        }
                                        // Returning here skips the throw below, which is reached
                                        // only when one of the nested lookups fails.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, so the message points to the
        // exact layout id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        private const val NO_FLAGS = 0

    }



}
