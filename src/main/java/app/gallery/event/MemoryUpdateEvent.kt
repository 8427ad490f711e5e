package app.gallery.event

/** Posted on the event bus when the gallery's media in memory changed: the screens reload their lists. */
class MemoryUpdateEvent
