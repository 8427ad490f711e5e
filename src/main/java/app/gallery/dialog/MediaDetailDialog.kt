/*
 * Displays a details sheet for one media item passed in the fragment arguments under "media_item".
 * onCreateView only inflates the layout and caches its value fields and optional rows. onStart
 * centres and sizes the window, and onViewCreated fills the fields, reading EXIF for images and
 * duration and resolution for videos. A missing file closes the dialog with an error toast before
 * any field is filled.
 */
package app.gallery.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import app.media.util.DateFormatter
import app.system.SystemUtils
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File

class MediaDetailDialog : DialogFragment() {
    private lateinit var name: AppCompatTextView
    private lateinit var time: AppCompatTextView
    private lateinit var size: AppCompatTextView
    private lateinit var resolution: AppCompatTextView
    private lateinit var device: AppCompatTextView
    private lateinit var location: AppCompatTextView
    private lateinit var path: AppCompatTextView
    private lateinit var focalLength: AppCompatTextView
    private lateinit var aperture: AppCompatTextView
    private lateinit var duration: AppCompatTextView

    private lateinit var resolutionLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var focalLengthLayout: LinearLayout
    private lateinit var apertureLayout: LinearLayout
    private lateinit var durationLayout: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = View.inflate(context, R.layout.dialog_media_detail, container)
        name = root.findViewById(R.id.name)
        time = root.findViewById(R.id.time)
        location = root.findViewById(R.id.location)
        resolution = root.findViewById(R.id.resolution)
        duration = root.findViewById(R.id.duration)
        size = root.findViewById(R.id.size)
        path = root.findViewById(R.id.path)
        device = root.findViewById(R.id.device)
        focalLength = root.findViewById(R.id.focal_length)
        aperture = root.findViewById(R.id.aperture)

        resolutionLayout = root.findViewById(R.id.resolution_layout)
        deviceLayout = root.findViewById(R.id.device_layout)
        locationLayout = root.findViewById(R.id.location_layout)
        focalLengthLayout = root.findViewById(R.id.focal_length_layout)
        apertureLayout = root.findViewById(R.id.aperture_layout)
        durationLayout = root.findViewById(R.id.duration_layout)
        return root
    }

    override fun onStart() {
        super.onStart()

        // Only set window properties if window exists
        dialog?.window?.setGravity(Gravity.CENTER)

        // Set window size directly
        val context = context
        if (context != null) {
            dialog?.window?.setLayout(
                context.resources.getDimensionPixelSize(R.dimen.dialog_detail_width),
                context.resources.getDimensionPixelSize(R.dimen.dialog_detail_height)
            )
        }

        // Make sure decorView actually exists
        dialog?.window?.decorView?.setBackgroundResource(0)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout draws.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Without arguments or a parcelled item, the fields stay as inflated and no row is shown
        // or hidden.
        val args = arguments ?: return
        val currentItem = args.getParcelable<MediaItem>("media_item") ?: return
        // The file to inspect depends on where the item lives: hiddenPath for hidden items,
        // trashPath for trashed ones (hidden wins if both flags are set), otherwise path3; a null
        // choice ends setup early.
        val filePath = when {
            currentItem.hidden -> currentItem.hiddenPath
            currentItem.trashed -> currentItem.trashPath
            else -> currentItem.path3
        } ?: return
        val file = File(filePath)
        // A path that no longer exists shows the disk I/O error toast and closes the dialog;
        // without a context the toast and dismiss are skipped, but setup still stops.
        if (!file.exists()) {
            val context = context
            if (context != null) {
                Toast.makeText(context, R.string.disk_io_error, Toast.LENGTH_SHORT).show()
                dismiss()
            }
            return
        }
        name.text = file.name
        // dateTaken is formatted with a fixed year/month/day, 24-hour pattern rather than the
        // locale's date format.
        time.text = org.apache.commons.lang3.time.DateFormatUtils.format(currentItem.dateTaken, "yyyy/MM/dd HH:mm:ss")
        if (currentItem is ImageItem) {
            val imgWidth = currentItem.width
            val imgHeight = currentItem.height
            // Both dimensions must be non-zero: 4000 and 3000 give "4000 x 3000", while 4000 and 0
            // hides the row.
            if (imgWidth != 0 && imgHeight != 0) {
                resolution.text = "$imgWidth x $imgHeight"
            } else {
                resolutionLayout.visibility = View.GONE
            }
            val mime = currentItem.folderName
            // folderName is passed as the MIME type to ExifInterface.isSupportedMimeType, and EXIF
            // is read from filePath only when that value is non-null and supported.
            if (mime != null && ExifInterface.isSupportedMimeType(mime)) {
                val exif = ExifInterface(filePath)
                val make = exif.getAttribute(ExifInterface.TAG_MAKE)
                val model = exif.getAttribute(ExifInterface.TAG_MODEL)
                if (make != null && model != null) {
                    val deviceText = "$make $model"
                    deviceLayout.visibility = View.VISIBLE
                    device.text = deviceText
                }
                // Zero is the default for a missing or unreadable tag, so a zero focal length
                // counts as absent; 4.2 would show as "4.2mm".
                if (exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0) != 0.0) {
                    val focalParams = "${exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)}mm"
                    focalLengthLayout.visibility = View.VISIBLE
                    focalLength.text = focalParams
                }
                val fNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER)
                if (fNumber != null) {
                    val apertureText = "f/$fNumber"
                    apertureLayout.visibility = View.VISIBLE
                    aperture.text = apertureText
                }
            }
        } else if (currentItem is VideoItem) {
            // A stored resolution string takes precedence; otherwise the row is built from width
            // and height the same way as for images.
            if (currentItem.resolution != null) {
                resolution.text = currentItem.resolution
                resolutionLayout.visibility = View.VISIBLE
            } else {
                val imgWidth = currentItem.width
                val imgHeight = currentItem.height
                if (imgWidth != 0 && imgHeight != 0) {
                    resolution.text = "$imgWidth x $imgHeight"
                    resolutionLayout.visibility = View.VISIBLE
                } else {
                    resolutionLayout.visibility = View.GONE
                }
            }
            durationLayout.visibility = View.VISIBLE
            // The duration row is always shown for videos, with text from
            // DateFormatter.formatDuration.
            duration.text = DateFormatter.formatDuration(currentItem.duration)
        }
        // A negative stored size falls back to the file's length when a path is known
        val fileSize = if (currentItem.orientation >= 0) {
            currentItem.orientation
        } else if (currentItem.path3 != null) {
            File(currentItem.path3!!).length()
        } else {
            currentItem.orientation
        }
        size.text = SystemUtils.formatSize(fileSize.toLong())
        // Trashed items show the cgallery_encrypted string instead of a path; all others show
        // path3, even when filePath came from hiddenPath.
        if (currentItem.trashed) {
            path.setText(R.string.cgallery_encrypted)
        } else {
            path.text = currentItem.path3
        }
        // The location row appears only when cameraMake is set. Its text joins tags, cameraModel,
        // exposure and description with ", ", skipping nulls, so tags "A", a null cameraModel and
        // exposure "B" give "A, B"; cameraMake itself is not included.
        if (currentItem.cameraMake != null) {
            val builder = StringBuilder()
            currentItem.tags?.let { builder.append(it) }
            currentItem.cameraModel?.let { if (builder.isNotEmpty()) builder.append(", "); builder.append(it) }
            currentItem.exposure?.let { if (builder.isNotEmpty()) builder.append(", "); builder.append(it) }
            currentItem.description?.let { if (builder.isNotEmpty()) builder.append(", "); builder.append(it) }
            locationLayout.visibility = View.VISIBLE
            location.text = builder.toString()
        }
    }
}
