/*
 * Concrete photo grid holder with no behaviour beyond BaseMediaViewHolder.
 */
package app.media

import android.view.View
import app.gallery.callbacks.MediaGridAdapter

class MediaViewHolder(view: View, mediaHoldListener: MediaGridAdapter) : BaseMediaViewHolder(view, mediaHoldListener)
