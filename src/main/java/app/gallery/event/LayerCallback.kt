package app.gallery.event

/** Posted when a media grid goes away: the grids left re-install their shared-element callback. */
class LayerCallback
