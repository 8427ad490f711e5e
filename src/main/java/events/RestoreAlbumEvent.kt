package events

/** Posted on the event bus to put the picker back on its first album (every picture). */
class RestoreAlbumEvent
