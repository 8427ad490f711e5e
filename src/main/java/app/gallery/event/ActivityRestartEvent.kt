package app.gallery.event

/** The viewer's activity came back: a video that the pause stopped plays on. */
class ActivityRestartEvent
