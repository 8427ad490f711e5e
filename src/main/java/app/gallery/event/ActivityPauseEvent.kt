package app.gallery.event

/** The viewer's activity paused: a playing video pauses with it. */
class ActivityPauseEvent
