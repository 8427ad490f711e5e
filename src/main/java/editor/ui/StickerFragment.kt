/*
 * Shows a horizontal row of editing tools (sticker, text and draw) and opens the chosen one in the
 * host activity. `onCreate` gets a draw callback from the host, but only if the host implements
 * `IController`. `onViewCreated` pairs each icon with the title at the same index and builds the
 * adapter, then registers this fragment as its click listener. Clicks then reach `onStickerClick`,
 * which acts through the callback's activity.
 */
package editor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.IntSize
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.controller.IController
import editor.adapter.StickerAdapter

class StickerFragment : Fragment(), StickerAdapter.StickerClickListener {
    /**
     * Both `lateinit` fields are assigned in `onViewCreated`, so reading them earlier throws.
     */
    lateinit var stickerRecycler: RecyclerView
    lateinit var stickerAdapter: StickerAdapter
    /**
     * This stays null when the host activity is not an `IController`; in that case the listener is
     * never set, and clicks do nothing.
     */
    private var controller: IController? = null
    private var listener: PhotoEditorActivity.DrawCallback? = null
    private val stickerItems = ArrayList<IntSize>()
    /**
     * Icons and titles are parallel arrays. They must keep the same length and order, because the
     * list is built by index.
     */
    private val stickerIcons = intArrayOf(
        R.drawable.pe_ic_sticker,
        R.drawable.pe_ic_text,
        R.drawable.pe_ic_draw
    )
    private val stickerTitles = intArrayOf(
        R.string.fenvaro_stickers,
        R.string.fenvaro_text,
        R.string.imageDraw
    )
    private val stickerTypes = intArrayOf(0, 1, 2)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val hostActivity = activity
        if (hostActivity is IController) {
            controller = hostActivity
        }
        // `getDrawCallback()` is called once, at creation, and the result is reused for every
        // click.
        controller?.let {
            listener = it.getDrawCallback()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.editor_fragment_multiple_sticker, container, false)
    }

    /**
     * Positions follow the order of stickerIcons: 0 sticker, 1 text, 2 draw. Other positions do
     * nothing. Each branch collapses the panel before opening its tool. The draw callback must be
     * a PhotoEditorActivity.DrawCallback, or the cast throws.
     */
    override fun onStickerClick(position: Int) {
        var hostCallback: PhotoEditorActivity.DrawCallback
        when (position) {
            0 -> {
                listener?.let {
                    hostCallback = it as PhotoEditorActivity.DrawCallback
                    hostCallback.activity.smoothScrollPanel(false)
                    hostCallback.activity.showStickerFragment(null)
                }
            }

            1 -> {
                listener?.let {
                    hostCallback = it as PhotoEditorActivity.DrawCallback
                    hostCallback.activity.smoothScrollPanel(false)
                    PhotoEditorActivity.startTextInput(hostCallback.activity)
                }
            }

            2 -> {
                listener?.let {
                    hostCallback = it as PhotoEditorActivity.DrawCallback
                    hostCallback.activity.smoothScrollPanel(false)
                    hostCallback.activity.openEraser()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stickerRecycler = view.findViewById(R.id.editor_multiple_sticker_recycler)
        // The fragment instance can outlive its view, so this method can run again. Clearing first
        // stops the list from collecting duplicate entries.
        stickerItems.clear()
        stickerIcons.forEachIndexed { index, icon ->
            stickerItems.add(
                IntSize(
                    stickerIcons[index],
                    stickerTitles[index]
                )
            )
        }
        // One Glide request builder, without transformations, is shared by the adapter for every
        // item.
        val requestOptions = Glide.with(this)
            .asDrawable()
            .apply(RequestOptions.noTransformation())

        // The tools are laid out in a horizontal row that is not reversed.
        stickerRecycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        stickerAdapter = StickerAdapter(requireContext(), requestOptions, stickerItems)
        stickerRecycler.adapter = stickerAdapter
        // The listener is assigned after the adapter is attached; clicks before this point are not
        // reported to the fragment.
        stickerAdapter.listener = this
    }
}
