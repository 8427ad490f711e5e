/*
 * Central table of drawable and string resource ids for a collage editor, plus small screen
 * helpers. Shape icons are grouped by category in a two-level array whose outer index lines up
 * with shapeTitles. The three stroke arrays are read in parallel, one option per index, so they
 * must keep the same length and order. Each table is a @JvmField on an object, so Java reads it as
 * a static field without accessors, and ScreenUtils holds stateless helpers for color text and
 * navigation bar detection.
 */
package app.collage.resources

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.ViewConfiguration

import androidx.fragment.app.FragmentActivity

import collage.photocollage.editor.collagemaker.R

import java.lang.reflect.Method

object CollageResources {

    /**
     * The outer index is the category and the inner index is the shape within it. The six groups
     * hold 16, 8, 10, 36, 9 and 10 icons, so an inner index must be checked against its own
     * group's size. Index 3, for example, is the letter group.
     */
    @JvmField
    val shapeIcons = arrayOf(
        intArrayOf( // base
            R.drawable.ic_shape_base_01,
            R.drawable.ic_shape_base_02,
            R.drawable.ic_shape_base_03,
            R.drawable.ic_shape_base_04,
            R.drawable.ic_shape_base_05,
            R.drawable.ic_shape_base_06,
            R.drawable.ic_shape_base_07,
            R.drawable.ic_shape_base_08,
            R.drawable.ic_shape_base_09,
            R.drawable.ic_shape_base_10,
            R.drawable.ic_shape_base_11,
            R.drawable.ic_shape_base_12,
            R.drawable.ic_shape_base_13,
            R.drawable.ic_shape_base_14,
            R.drawable.ic_shape_base_15,
            R.drawable.ic_shape_base_16,
        ),
        intArrayOf( // animal
            R.drawable.ic_shape_animal_01,
            R.drawable.ic_shape_animal_02,
            R.drawable.ic_shape_animal_03,
            R.drawable.ic_shape_animal_04,
            R.drawable.ic_shape_animal_05,
            R.drawable.ic_shape_animal_06,
            R.drawable.ic_shape_animal_07,
            R.drawable.ic_shape_animal_08
        ),
        intArrayOf( // plant
            R.drawable.ic_shape_plant_01,
            R.drawable.ic_shape_plant_02,
            R.drawable.ic_shape_plant_03,
            R.drawable.ic_shape_plant_04,
            R.drawable.ic_shape_plant_05,
            R.drawable.ic_shape_plant_06,
            R.drawable.ic_shape_plant_07,
            R.drawable.ic_shape_plant_08,
            R.drawable.ic_shape_plant_09,
            R.drawable.ic_shape_plant_10
        ),
        intArrayOf( // letter
            R.drawable.ic_shape_letter_01,
            R.drawable.ic_shape_letter_02,
            R.drawable.ic_shape_letter_03,
            R.drawable.ic_shape_letter_04,
            R.drawable.ic_shape_letter_05,
            R.drawable.ic_shape_letter_06,
            R.drawable.ic_shape_letter_07,
            R.drawable.ic_shape_letter_08,
            R.drawable.ic_shape_letter_09,
            R.drawable.ic_shape_letter_10,
            R.drawable.ic_shape_letter_11,
            R.drawable.ic_shape_letter_12,
            R.drawable.ic_shape_letter_13,
            R.drawable.ic_shape_letter_14,
            R.drawable.ic_shape_letter_15,
            R.drawable.ic_shape_letter_16,
            R.drawable.ic_shape_letter_17,
            R.drawable.ic_shape_letter_18,
            R.drawable.ic_shape_letter_19,
            R.drawable.ic_shape_letter_20,
            R.drawable.ic_shape_letter_21,
            R.drawable.ic_shape_letter_22,
            R.drawable.ic_shape_letter_23,
            R.drawable.ic_shape_letter_24,
            R.drawable.ic_shape_letter_25,
            R.drawable.ic_shape_letter_26,
            R.drawable.ic_shape_letter_27,
            R.drawable.ic_shape_letter_28,
            R.drawable.ic_shape_letter_29,
            R.drawable.ic_shape_letter_30,
            R.drawable.ic_shape_letter_31,
            R.drawable.ic_shape_letter_32,
            R.drawable.ic_shape_letter_33,
            R.drawable.ic_shape_letter_34,
            R.drawable.ic_shape_letter_35,
            R.drawable.ic_shape_letter_36
        ),
        intArrayOf( // vehicle
            R.drawable.ic_shape_vehicle_01,
            R.drawable.ic_shape_vehicle_02,
            R.drawable.ic_shape_vehicle_03,
            R.drawable.ic_shape_vehicle_04,
            R.drawable.ic_shape_vehicle_05,
            R.drawable.ic_shape_vehicle_06,
            R.drawable.ic_shape_vehicle_07,
            R.drawable.ic_shape_vehicle_08,
            R.drawable.ic_shape_vehicle_09
        ),
        intArrayOf( // fruit
            R.drawable.ic_shape_fruit_01,
            R.drawable.ic_shape_fruit_02,
            R.drawable.ic_shape_fruit_03,
            R.drawable.ic_shape_fruit_04,
            R.drawable.ic_shape_fruit_05,
            R.drawable.ic_shape_fruit_06,
            R.drawable.ic_shape_fruit_07,
            R.drawable.ic_shape_fruit_08,
            R.drawable.ic_shape_fruit_09,
            R.drawable.ic_shape_fruit_10
        ))
    /**
     * There are six titles, one per shapeIcons group and in the same order, so adding or
     * reordering a group needs the same change here.
     */
    @JvmField
    val shapeTitles = intArrayOf(
        R.string.cutout_shape_title_base,
        R.string.cutout_shape_title_animal,
        R.string.cutout_shape_title_plant,
        R.string.cutout_shape_title_letter,
        R.string.cutout_shape_title_vehicle,
        R.string.cutout_shape_title_fruit
    )

    /**
     * Holds eighteen string ids in a fixed order. Position is the only key, so inserting an entry
     * shifts every later index.
     */
    @JvmField
    val editorTitles = intArrayOf(
        R.string.cloud_tag_hot,
        R.string.draw_color,
        R.string.editor_poster,
        R.string.editor_snowy,
        R.string.editor_spring,
        R.string.editor_neon,
        R.string.editor_sky,
        R.string.editor_architecture,
        R.string.editor_landscape,
        R.string.editor_pip,
        R.string.editor_room,
        R.string.editor_drip,
        R.string.editor_travel,
        R.string.editor_taste,
        R.string.editor_cute,
        R.string.editor_shiny,
        R.string.editor_paper,
        R.string.editor_texture
    )

    /**
     * Index i here, in strokeStyles and in strokeWidths together describes one of eight stroke
     * options. The drawable numbers do not follow the index: index 4 shows pe_stroke_7 and index 5
     * shows pe_stroke_1.
     */
    @JvmField
    val strokeIcons = intArrayOf(
        R.drawable.pe_prohibit,
        R.drawable.pe_stroke_2,
        R.drawable.pe_stroke_3,
        R.drawable.pe_stroke_4,
        R.drawable.pe_stroke_7,
        R.drawable.pe_stroke_1,
        R.drawable.pe_stroke_5,
        R.drawable.pe_stroke_6
    )

    @JvmField
    val strokeStyles : Array<Paint.Style> = arrayOf(
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.FILL,
        Paint.Style.FILL,
        Paint.Style.FILL
    )

    /**
     * Option 0 is pe_prohibit with STROKE and width 1, while option 7 is pe_stroke_6 with FILL and
     * width 15.
     */
    @JvmField
    val strokeWidths = intArrayOf(
        1, 5, 5, 5, 5, 1, 1, 15
    )

    /**
     * One mutable value shared by every caller of this singleton, starting at 0.
     */
    var lastTapTime = 0L

    object ScreenUtils {

        /**
         * Masking out alpha, red, green and blue and OR-ing them back rebuilds the original int,
         * so the result is just the hex of color after a '#'. Integer.toHexString reads the int as
         * unsigned and drops leading zeros, so 0xFF112233 gives #ff112233 while 0x00112233 gives
         * #112233.
         */
        fun formatHexColor(color: Int): String {
            // The literal 0xFF000000 is a Long in Kotlin, so toInt() is needed before masking an
            // Int.
            var alpha = color and 0xFF000000.toInt()
            var red = color and 0x00FF0000
            var green = color and 0x0000FF00
            var blue = color and 0x000000FF
            alpha = alpha or red or green or blue
            return "#" + Integer.toHexString(alpha)
        }

        /**
         * Starts from the framework boolean config_showNavigationBar, then lets the
         * qemu.hw.mainkeys system property override it. A value of "1" means no bar, "0" means a
         * bar is present, and any other value keeps the config. If that resource is absent, a
         * device without a permanent menu key counts as having a bar.
         */
        @SuppressLint("PrivateApi")
        fun hasNavigationBar(activity: FragmentActivity): Boolean {
            val res = activity.resources
            val resourceId =
                res.getIdentifier("config_showNavigationBar", "bool", "android")
            // getIdentifier returns 0 when the named resource does not exist, which sends control
            // to the menu-key fallback.
            if (resourceId != 0) {
                var hasNavigationBar = res.getBoolean(resourceId)
                // 检查系统属性 qemu.hw.mainkeys 是否覆盖了导航栏设置
                var navBarOverride: String? = null
                // SystemProperties is reached through reflection, and any failure is swallowed and
                // leaves navBarOverride null.
                try {
                    val c = Class.forName("android.os.SystemProperties")
                    val m: Method = c.getDeclaredMethod("get", String::class.java)
                    m.isAccessible = true
                    navBarOverride = m.invoke(null, "qemu.hw.mainkeys") as String?
                } catch (_: Throwable) {
                }
                // toString() on a null String? yields "null", which matches neither branch, so a
                // missing property keeps the config value.
                if (navBarOverride.toString() == "1") {
                    hasNavigationBar = false
                } else if (navBarOverride.toString() == "0") {
                    hasNavigationBar = true
                }
                return hasNavigationBar
            } else { // 判断是否由物理按键
                return !ViewConfiguration.get(activity).hasPermanentMenuKey()
            }
        }
    }
}
