/*
 * Event carrying a single enabled flag for a view pager.
 */
package app.gallery.event

data class ViewPagerEnabledEvent(val enabled:Boolean)
