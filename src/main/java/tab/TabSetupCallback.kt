package tab

/** Told by a home page once its view pager exists, so that the activity can attach its tabs. */
interface TabSetupCallback {
    fun onViewPagerCreated()
}
