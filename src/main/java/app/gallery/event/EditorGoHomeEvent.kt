package app.gallery.event

/** Posted when the editor goes back to the home screen: the grids leave their detail state. */
class EditorGoHomeEvent
