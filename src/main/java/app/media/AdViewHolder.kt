/*
 * Looks up the views of a native ad row once by id when the holder is created. Binding code can
 * then fill the headline, body, call-to-action and container without repeated findViewById calls.
 */
package app.media

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import collage.photocollage.editor.collagemaker.R

class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nativeView: ViewGroup = itemView.findViewById(R.id.native_view)
    val nativeContainer: ConstraintLayout = itemView.findViewById(R.id.native_container)
    val headlineText: TextView = itemView.findViewById(R.id.ads_headline_text_view)
    val bodyText: TextView = itemView.findViewById(R.id.ads_body_text_view)
    val callToActionButton: TextView = itemView.findViewById(R.id.ads_call_to_action_button)
}
