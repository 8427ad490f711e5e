package app.util

/** When the last throttled toast was shown, shared by every screen that throttles its toasts. */
object ToastUtils {
    @JvmStatic
    var lastShowTime: Long = 0L
}
