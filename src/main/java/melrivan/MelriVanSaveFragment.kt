/*
 * Inflates the save layout and keeps its ad container and image view in fields. showSavedImage
 * stores the URI and loads it with Glide. When it is called before onCreateView, the URI is stored
 * but nothing is loaded, because savedImageView is still null and onCreateView does not load it
 * afterwards.
 */
package melrivan

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide

/** The AI effect's saved result: the saved picture over the ad layout. */
class MelriVanSaveFragment : Fragment() {
    /**
     * Reading this before onCreateView has run throws UninitializedPropertyAccessException.
     */
    lateinit var mAdLayout: FrameLayout
    var savedImageView: AppCompatImageView? = null
    var savedImageUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_melrivan_save, container, false)
        mAdLayout = view.findViewById(R.id.melrivan_save_ad_layout)
        savedImageView = view.findViewById(R.id.melrivan_save_image)
        return view
    }

    /** Shows the picture that the effect saved. */
    fun showSavedImage(uri: Uri) {
        savedImageUri = uri
        // Glide.with(this) ties the load to this fragment's lifecycle.
        savedImageView?.let { Glide.with(this).load(uri).into(it) }
    }
}
