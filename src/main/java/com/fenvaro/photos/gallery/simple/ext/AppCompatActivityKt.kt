/*
 * Activity helpers for fragments and system bars. Two of them run a fragment transaction through
 * addFragment, one adding into a given container and one replacing child_fragment_container.
 * setSystemBarsStyle lays the window out under the system bars, picks light or dark bar icons, and
 * applies bar colours from its arguments or the theme's systemBarBg attribute.
 */
@file:JvmName("AppCompatActivityKt")

package com.fenvaro.photos.gallery.simple.ext

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.util.addFragment
import collage.photocollage.editor.collagemaker.R

fun AppCompatActivity.addFragmentInActivity(
    fragment: Fragment,
    layoutId: Int,
    fragmentTag: String?,
    addToBackStack: Boolean = true, allowStateLoss: Boolean = true
) = supportFragmentManager.addFragment(allowStateLoss) {
    // Adds the fragment without removing existing ones from layoutId. The back stack entry has no
    // name, so one back press pops this transaction.
    add(layoutId, fragment, fragmentTag)
    if (addToBackStack) {
        addToBackStack(null)
    }
}

fun AppCompatActivity.replaceFragmentInActivity(
    fragment: Fragment,
    fragmentTag: String
) = supportFragmentManager.addFragment(true) {
    // Replaces whatever is in child_fragment_container; the transaction always goes on the back
    // stack and allows state loss.
    replace(R.id.child_fragment_container, fragment, fragmentTag)
    addToBackStack(null)
}

/**
 * Int.MAX_VALUE marks an unset colour, so that exact ARGB value cannot be requested. Both unset
 * colours fall back to the theme's systemBarBg, or to magenta when the theme lacks it.
 */
fun AppCompatActivity.setSystemBarsStyle(
    isDarkStatusBarBackground: Boolean,
    @ColorInt statusBarColor: Int = Int.MAX_VALUE,
    overlayNavigation: Boolean = false,
    isDarkNavigationBarBackground: Boolean = isDarkStatusBarBackground,
    @ColorInt userNavigationColor: Int = Int.MAX_VALUE
) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

    var newUiVisibility = window.decorView.systemUiVisibility
    // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content out under the status bar. When
    // overlayNavigation is false, LAYOUT_HIDE_NAVIGATION also lays it out as if the navigation bar
    // were absent.
    newUiVisibility = newUiVisibility or (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
    if (!overlayNavigation) {
        newUiVisibility = newUiVisibility or (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )
    }

    // A light bar background needs dark icons, so the light flag is set when the background is not
    // dark and cleared otherwise. The navigation bar flag exists only from API 26.
    if (!isDarkStatusBarBackground) {
        newUiVisibility = newUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        newUiVisibility = newUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        newUiVisibility = if (!isDarkNavigationBarBackground) {
            newUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            newUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
    window.decorView.systemUiVisibility = newUiVisibility

    // The window draws the bar colours set below only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
    // set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    val typedArray =
        obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
    val defaultStatusColor = typedArray.getColor(0, Color.MAGENTA)
    typedArray.recycle()

    val finalStatusBarColor =
        if (statusBarColor == Int.MAX_VALUE) defaultStatusColor else statusBarColor
    val finalNavigationBarColor =
        if (userNavigationColor == Int.MAX_VALUE) defaultStatusColor else userNavigationColor

    window.navigationBarColor = finalNavigationBarColor
    window.statusBarColor = finalStatusBarColor

    // From API 28, short-edges mode lets the window extend into the display cutout.
    val needCutout = Build.VERSION.SDK_INT >= 28
    if (needCutout) {
        val params = window.attributes
        params.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = params
    }
}
