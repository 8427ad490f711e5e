package hooks

/** The application's answers to the app's visibility: ready, shown, hidden, released. */
interface AppHooks {
    fun onReady()
    fun onShow()
    fun onHide()
    fun onRelease()
}
