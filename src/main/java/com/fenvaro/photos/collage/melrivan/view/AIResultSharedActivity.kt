/*
 * Shows an AI result image inside a save fragment and sends the user home on back. onCreate paints
 * the system bars black, adds the fragment to the container and replaces back navigation with a
 * fresh start of HomePageActivity. onResume then reads the image Uri from the intent and passes it
 * to that fragment.
 */
package com.fenvaro.photos.collage.melrivan.view

import melrivan.MelriVanSaveFragment
import melrivan.WindowStyler
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.collage.view.HomePageActivity

class AIResultSharedActivity : AppCompatActivity() {

    private var resultFragment: MelriVanSaveFragment? = null
    var needsImageLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airesult_shared)
        window.apply {
            navigationBarColor = Color.BLACK
            statusBarColor = Color.BLACK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowStyler.hideNavigationBarDivider(this)
            }

        }
        // Kept in a field because onResume must pass the Uri to this same instance.
        resultFragment = MelriVanSaveFragment()
        supportFragmentManager.beginTransaction().add(R.id.container, resultFragment!!, null)
            .commit()

        onBackPressedDispatcher.addCallback(this) {
            val intent = Intent(this@AIResultSharedActivity, HomePageActivity::class.java)
            // CLEAR_TASK together with NEW_TASK clears the existing task before the home screen
            // starts, so back from home does not come back here.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The passed image is handed to the fragment only on the first resume
        if (needsImageLoad) {
            needsImageLoad = false
            val uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("key_image_uri", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Uri>("key_image_uri")
                }
            uri?.let { resultFragment?.showSavedImage(it) }
        }
    }
}
