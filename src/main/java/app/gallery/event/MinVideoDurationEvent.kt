package app.gallery.event

/** The shortest video (in ms) that the picker may take now. */
class MinVideoDurationEvent(val minDuration: Long)
