/*
 * Keeps the cutout category tabs in step with the shape list as the user scrolls it. `onScrolled`
 * records whether the last move had a positive `dx`. `onScrollStateChanged` reads the first
 * visible position and compares it with each group's `startIndex` to choose a title. The chosen
 * index is stored on the editor, highlighted in `titleAdapter`, and passed to `cutoutView`.
 */
package editor.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.CutoutFragment

class CutoutTitleScrollListener(private val editor: CutoutFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The flag is overwritten on every scroll callback, so only the most recent `dx` counts.
        editor.isReady = dx > 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager
        // With no groups there is nothing to match, so the method returns early.
        val cutoutGroups = editor.cutoutGroups ?: return
        if (layoutManager is LinearLayoutManager) {
            val n = layoutManager.findFirstVisibleItemPosition()
            // The loop starts at 1 because group 0 is only selected through the `i - 1` paths.
            // With a single group the loop does not run, and the old position is simply re-sent.
            for (i in 1 until cutoutGroups.size) {
                val cutoutGroup = cutoutGroups[i]
                val shapePosition = cutoutGroup.startIndex
                if (editor.isReady) {
                    // Example: start indices [0,10,20] and n=15. Group 1 (start 10) is passed;
                    // group 2 (start 20) matches, so title 1 is selected.
                    if (n <= shapePosition) {
                        editor.shapeTitlePosition = i - 1
                        editor.titleAdapter!!.selectTitle(i - 1)
                        break
                    }
                    // In ready mode, a group that has been passed is selected only when i is 5.
                    if (n > shapePosition && i == 5) {
                        editor.shapeTitlePosition = i
                        editor.titleAdapter!!.selectTitle(i)
                    }
                } else if (n <= shapePosition) {
                    editor.shapeTitlePosition = i - 1
                    editor.titleAdapter!!.selectTitle(i - 1)
                    break
                } else {
                    editor.shapeTitlePosition = i
                    editor.titleAdapter!!.selectTitle(i)
                }
            }
            editor.cutoutView.setShapeTitlePosition(editor.shapeTitlePosition)
        }
    }
}
