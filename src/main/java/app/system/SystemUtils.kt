/*
 * Formats byte counts as K, M or G text and checks whether the ad activity is on top.
 */
package app.system

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdActivity
import java.text.DecimalFormat
import kotlin.math.roundToInt

object SystemUtils {
    fun formatSize(size: Long): String {
        // Whole kibibytes by integer division; anything under 1024 K prints as an integer, e.g.
        // 5000 bytes gives "4 K".
        val kilobytes = size / 1024
        val builder = StringBuilder()

        when {
            kilobytes < 1024 -> {
                builder.append(kilobytes)
                builder.append(" K")
            }
            else -> {
                // Integer division first, so the fraction is added separately; 5,000,000 bytes
                // gives 4882 K, 4 M plus 786/1024 rounded to 0.77, shown as "4.77 M".
                val megabytes = (kilobytes / 1024).toFloat()
                val decimalFormat = DecimalFormat("0.00")

                // Exactly 1024 M stays in the M branch. Above it, 3,000,000 K gives 2929 M, 2 G
                // plus 881/1024 rounded to 0.86, shown as "2.86 G".
                if (megabytes > 1024) {
                    val gigabytes = megabytes.toInt() / 1024
                    val remainingGB = megabytes % 1024 // Remaining megabytes
                    val fraction = (remainingGB / 1024 * 100).roundToInt() / 100f
                    val total = gigabytes + fraction
                    builder.append(decimalFormat.format(total))
                    builder.append(" G")
                } else {
                    val fraction = ((kilobytes % 1024).toFloat() / 1024.0f * 100).roundToInt() / 100.0f
                    val total = megabytes + fraction
                    builder.append(decimalFormat.format(total))
                    builder.append(" M")
                }
            }
        }
        return builder.toString()
    }


    /**
     * True when the top activity of the first running task is the Google Mobile Ads AdActivity. A
     * SecurityException is logged and yields false.
     */
    fun isActivityTop(context: Context) : Boolean {
        var isAdActivityTop = false
        try {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val componentInfo = activityManager.getRunningTasks(1)[0].topActivity
            isAdActivityTop = componentInfo!!.className == AdActivity::class.java.name
        } catch (exception: SecurityException) {
            Log.w("isActivityTop", "SecurityException " + exception.message)
        }
        return isAdActivityTop
    }
}
