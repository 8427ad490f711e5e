/*
 * Callbacks for detail position changes, refresh requests and title updates.
 */
package listeners

interface DetailActionListener {
    fun onPositionChanged(position: Int)
    fun onRefresh()
    fun onTitleChanged(title: String)
}
