package pending

/**
 * A step that a media cache runs over its items (the date labels of the timeline). The cache marks
 * it inactive when it is released, and the step waits for that; needsRefresh asks for every label
 * to be made again.
 */
open class PendingRequest {
    @Volatile
    var active = true
    var needsRefresh = false
}
