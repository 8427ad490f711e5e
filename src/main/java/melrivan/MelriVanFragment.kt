/*
 * Shows the same effects twice, built from EFFECTS: as a horizontal row of small tiles and as a
 * vertical list of large cards. A tap in either one calls pickImage with the effect's position.
 * pickImage opens the gallery picker under the request code that HomeShopActivity.requestCodes
 * holds at that position. It also passes flags telling the picker whether the effect needs the
 * network and a face. Positions must therefore agree across EFFECTS, requestCodes and the
 * constants SKETCH_FULL, MATTING and BACKGROUND_REPLACE. The arguments decide whether the back
 * button shows and which layout style the large list uses.
 */
package melrivan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.effects.MelriVanData
import app.effects.MelriVanLargeData
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.collage.melrivan.adapter.MelriVanAdapter
import com.fenvaro.photos.collage.melrivan.adapter.MelriVanLargeAdapter
import com.fenvaro.photos.collage.view.HomeShopActivity
import com.fenvaro.photos.gallery.simple.GalleryPicker

/**
 * The shop's AI effects page: a row and a list of the effects; a tap picks one picture with the
 * gallery picker under the effect's request code of HomeShopActivity.requestCodes, and the host
 * activity's onActivityResult starts the effect on it.
 */
class MelriVanFragment : Fragment(), MelriVanAdapter.OnMelriVanSelectListener, MelriVanLargeAdapter.OnTryClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_melrivan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments ?: Bundle()
        val back = view.findViewById<View>(R.id.melrivan_back)
        // The back view is made visible and given a click handler only when "key-need-toolbar" is
        // true.
        if (arguments.getBoolean("key-need-toolbar")) {
            back.visibility = View.VISIBLE
            back.setOnClickListener(ClickAdapter(this, 0))
        }
        val row = view.findViewById<RecyclerView>(R.id.melrivan_effect_row)
        row.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The row gets only each effect's image and bottom text, copied into a new list for its
        // adapter.
        row.adapter = MelriVanAdapter(ArrayList(EFFECTS.map { MelriVanData(it.localRes, it.bottomTextRes) }), this)
        val list = view.findViewById<RecyclerView>(R.id.melrivan_effect_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = MelriVanLargeAdapter(requireContext(), EFFECTS).also {
            // Style 1 is used when "key-background-type" is absent.
            it.layoutStyle = arguments.getInt("key-background-type", 1)
            it.listener = this
        }
    }

    /**
     * Both adapters' callbacks end in pickImage, so the row and the list start an effect the same
     * way.
     */
    override fun go2MelriVanSelectImg(position: Int) = pickImage(position)

    override fun onTryClick(position: Int) = pickImage(position)

    /** The cloud effects need the network, and the cartoons a face, as AISetActivity asks the picker. */
    private fun pickImage(position: Int) {
        // A fragment that is not attached to an activity ignores the tap.
        val activity = activity ?: return
        val bundle = Bundle()
        // Traces: position 4 (matting) gives network false and face false; position 2 (full
        // sketch) gives network true and face false; position 0 gives both true.
        val cloud = position != MATTING && position != BACKGROUND_REPLACE
        bundle.putBoolean("key_network_required", cloud)
        bundle.putBoolean("key_face_required", cloud && position != SKETCH_FULL)
        // requestCodes must have an entry at every position of EFFECTS, or this indexing throws.
        GalleryPicker.startSelectActivity(activity, HomeShopActivity.requestCodes[position], 1, 1, true, bundle, false)
    }

    companion object {
        /** The request code of the first effect; each effect's code is HomeShopActivity.requestCodes[position]. */
        const val REQUEST_CODE = 61697
        /**
         * These are indexes into EFFECTS, e.g. EFFECTS[4] is the matting entry.
         */
        private const val SKETCH_FULL = 2
        private const val MATTING = 4
        private const val BACKGROUND_REPLACE = 6

        /** In the order of HomeShopActivity.requestCodes. */
        private val EFFECTS = arrayListOf(
            MelriVanLargeData(R.drawable.melrivan_cartoon_3d, R.string.melrivan_cartoon_3d, R.string.melrivan_cartoon_3d_desc),
            MelriVanLargeData(R.drawable.melrivan_cartoon_hand_drawn, R.string.melrivan_cartoon_hand_drawn, R.string.melrivan_cartoon_hand_drawn_desc),
            MelriVanLargeData(R.drawable.melrivan_sketch_full, R.string.melrivan_sketch_full, R.string.melrivan_sketch_full_desc),
            MelriVanLargeData(R.drawable.melrivan_cartoon_art, R.string.melrivan_cartoon_art, R.string.melrivan_cartoon_art_desc),
            MelriVanLargeData(R.drawable.melrivan_matting, R.string.melrivan_matting, R.string.melrivan_matting_desc),
            MelriVanLargeData(R.drawable.melrivan_cartoon_sketch, R.string.melrivan_cartoon_sketch, R.string.melrivan_cartoon_sketch_desc),
            MelriVanLargeData(R.drawable.melrivan_background_replace, R.string.melrivan_background_replace, R.string.melrivan_background_replace_desc)
        )
    }
}
