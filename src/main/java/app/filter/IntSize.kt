package app.filter

/**
 * Both dimensions stay reassignable after construction.
 */
class IntSize(var width: Int, var height: Int)
