/*
 * A mutable pair of integer width and height, exposed as plain fields.
 */
package app.filter

class IntSize(@JvmField var width: Int, @JvmField var height: Int)
