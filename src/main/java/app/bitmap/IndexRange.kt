/*
 * A mutable pair of int indices that starts with start 0 and end -1.
 */
package app.bitmap

class IndexRange {
    @JvmField var start = 0
    @JvmField var end = -1
}
