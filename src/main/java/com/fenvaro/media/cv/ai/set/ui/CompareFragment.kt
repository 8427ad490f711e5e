/*
 * Shows an original photo beside a processed result file and lets the user copy that result into
 * the shared image collection. onCreateView looks up every required child view and bundles them
 * into a PhotoViewBinding, which the later callbacks read with a non-null assertion, so they
 * depend on onCreateView having run first. onViewCreated reads the fragment arguments to choose a
 * title, loads the original by Uri through Glide and the result by path into the tiling view, then
 * wires the buttons. SaveResultCallback, when invoked with true, writes the result file into a new
 * MediaStore row off the main thread and passes its Uri to the host's ImagePickCallback.
 */
package com.fenvaro.media.cv.ai.set.ui

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import collage.photocollage.editor.collagemaker.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

import app.ui.binding.PhotoViewBinding

import editor.ui.ViewClickHandler

import app.dialog.CompareTouchListener
import app.dialog.BannerAdListener
import app.dialog.ImagePickCallback

import source.ScaleImageSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CompareFragment : Fragment() {

    companion object {
        private const val TAG = "CompareFragment"
        const val DEFAULT_VALUE = 0

        /**
         * Creates an empty image row and returns its Uri, or null when the insert yields none. No
         * bytes are written here, so the caller must open the Uri and fill it. TITLE keeps the
         * bare name while DISPLAY_NAME gets the extension, e.g. "IMG_x" gives title "IMG_x" and
         * file name "IMG_x.jpg".
         */
        private fun insertImageIntoMediaStore(
            resolver: ContentResolver, displayName: String, dateTaken: Long, width: Int, height: Int,
            orientation: Int,
        ): Uri? {
            // From Android 10 the primary volume is named explicitly; older releases use the
            // legacy external content Uri.
            val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

            val mediaValues = ContentValues().apply {
                put(MediaStore.Images.ImageColumns.TITLE, displayName)
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "$displayName.jpg")
                put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.ImageColumns.ORIENTATION, orientation)
                put(MediaStore.Images.ImageColumns.WIDTH, width)
                put(MediaStore.Images.ImageColumns.HEIGHT, height)
                // IS_PENDING 1 keeps the row hidden from other apps until the caller clears it
                // after writing; the column only exists from Android 10, hence the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
                }
            }

            // 插入记录并获取Uri
            return resolver.insert(collection, mediaValues)
        }
    }

    /**
     * Null until onCreateView assigns it; every later use goes through !!, so calling those paths
     * earlier throws.
     */
    @JvmField var binding: PhotoViewBinding? = null

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = CompareTouchListener(this)

    private var bannerAdListener: BannerAdListener? = null

    /**
     * Receives the Uri of a saved image; assigned from the host activity in onAttach, and public
     * so other code may also set it.
     */
    @JvmField var resultImageSavedListener: ImagePickCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast runs only after its is-check, so a host implementing neither interface leaves
        // both listeners null and their later ?. calls do nothing.
        if (activity is BannerAdListener) {
            bannerAdListener = activity as BannerAdListener?
        }
        if (activity is ImagePickCallback) {
            resultImageSavedListener = activity as ImagePickCallback?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_compare, container, false)
        // 缺少必需的子视图时抛出异常
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        // missingView only builds the exception, so each lookup can throw it with the resource
        // name of the absent id in its message.
        val bannerAdLayout = view.findViewById<FrameLayout>(R.id.banner_ad_layout)
            ?: throw missingView(R.id.banner_ad_layout)
        val backButton = view.findViewById<AppCompatImageButton>(R.id.btn_back)
            ?: throw missingView(R.id.btn_back)
        val compareButton = view.findViewById<AppCompatImageButton>(R.id.btn_compare)
            ?: throw missingView(R.id.btn_compare)
        val saveButton = view.findViewById<AppCompatImageButton>(R.id.btn_save)
            ?: throw missingView(R.id.btn_save)
        // The app bar is only checked for presence; no reference to it is kept.
        view.findViewById<ConstraintLayout>(R.id.compare_page_app_bar)
            ?: throw missingView(R.id.compare_page_app_bar)
        val currentImage = view.findViewById<AppCompatImageView>(R.id.origin_image)
            ?: throw missingView(R.id.origin_image)
        val resultImage = view.findViewById<SubsamplingScaleImageView>(R.id.result_image)
            ?: throw missingView(R.id.result_image)
        val titleText = view.findViewById<AppCompatTextView>(R.id.title)
            ?: throw missingView(R.id.title)
        // The root is cast to ConstraintLayout, so the layout's root element must be one or a
        // ClassCastException follows.
        binding = PhotoViewBinding(
            view as ConstraintLayout,
            bannerAdLayout,
            backButton,
            compareButton,
            saveButton,
            currentImage,
            resultImage,
            titleText,
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Gives the banner container back to the host on pause; onViewCreated reports it hidden,
        // so the two calls pair up across visibility changes.
        bannerAdListener?.onBannerShown(binding!!.bannerAdLayout)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The local copy shadows the field, so the rest of the method works with a non-null value.
        val binding = binding!!
        // The tiling view is configured here, before setImage below supplies its source.
        binding.scaleImageView.setOrientation(0)
        binding.scaleImageView.setMinimumTileDpi(160)
        binding.scaleImageView.setMinimumDpi(80)
        binding.scaleImageView.setDoubleTapZoomScale(1.5f)
        binding.scaleImageView.setMinimumScaleType(1)
        try {
            val context = requireContext()
            val arguments = requireArguments()
            // Two super resolution actions share one title; a missing or unknown action gives -1,
            // and the layout's own title text stays.
            val titleResId = when (arguments.getString("key_intent_action")) {
                "com.fenvaro.media.portrait.cartoon.ali" -> R.string.ai_effect_cartoon
                "com.fenvaro.media.portrait.sketch.ali" -> R.string.ai_effect_ai_sketch
                "com.fenvaro.media.age.change.tencent" -> R.string.ai_effect_face_studio
                "com.fenvaro.media.colorize.ali" -> R.string.ai_effect_colorize
                "com.fenvaro.media.supper.resolution.ali" -> R.string.ai_effect_super_resolution
                "com.fenvaro.media.supper.resolution.fenvaro" -> R.string.ai_effect_super_resolution
                else -> -1
            }
            if (titleResId != -1) {
                binding.titleText.setText(titleResId)
            }
            val resultFilePath = arguments.getString("key_result_file_path")
            // Android 13 adds the typed getParcelable; older releases fall back to the untyped
            // form.
            val originImageUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments.getParcelable(
                        "key_image_uri",
                        Uri::class.java,
                    )
                } else {
                    arguments.getParcelable<Uri>("key_image_uri")
                }
            // Both values must be present; if either is missing, neither image is loaded, but the
            // buttons are still wired below.
            if (resultFilePath != null && originImageUri != null) {
                // Both the memory and the disk cache are skipped, so each load decodes the Uri
                // afresh instead of reusing an earlier bitmap.
                Glide.with(context).load(originImageUri).skipMemoryCache(true)
                    .diskCacheStrategy(
                        DiskCacheStrategy.NONE,
                    ).dontAnimate().into(binding.imageView)

                binding.scaleImageView.setImage(
                    ScaleImageSource.fromPath(resultFilePath)
                )
            }
        } catch (ise: IllegalStateException) {
            // Reached when requireContext or requireArguments throws because the fragment has no
            // host or no arguments; execution continues with the listener setup.
            Log.e(TAG, "")
        }
        binding.leftButton.setOnClickListener(ViewClickHandler(this, 1))
        binding.moreButton.setOnClickListener(ViewClickListener(this, 0))
        binding.rightButton.setOnTouchListener(touchListener)
        // Reports the banner as hidden once the view exists; onPause reports it shown again.
        bannerAdListener?.onBannerHidden(binding.bannerAdLayout)
    }

    /**
     * Implements the function type (Boolean) -> Unit, so it can be passed wherever such a lambda
     * is expected; false does nothing.
     */
    class SaveResultCallback(private val fragment: CompareFragment) :
        (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (success) {
                // lifecycleScope cancels the coroutine when the fragment is destroyed, so the
                // listener is not called after that.
                fragment.lifecycleScope.launch {
                    // File and content provider work runs on the IO dispatcher; each failure path
                    // yields null.
                    val uri = withContext(Dispatchers.IO) {
                        try {
                            val bundle = fragment.requireArguments()
                            val context = fragment.requireContext()
                            // Without a result path nothing is inserted.
                            val resultPath = bundle.getString("key_result_file_path")
                                ?: return@withContext null
                            val contentResolver = context.contentResolver
                            // Width and height fall back to 0 when the tags are missing, and
                            // rotationDegrees fills the ORIENTATION column.
                            val exif = ExifInterface(resultPath)
                            val width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                            val height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
                            val currentTime = System.currentTimeMillis()
                            // The quoted 'IMG' is literal text, so names take the form
                            // IMG_yyyyMMdd_HHmmss at one-second resolution.
                            val dateFormat =
                                SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())
                            val fileNameNoExt = dateFormat.format(Date(currentTime))
                            val imageUri = insertImageIntoMediaStore(
                                contentResolver,
                                fileNameNoExt,
                                currentTime,
                                width,
                                height,
                                exif.rotationDegrees,
                            ) ?: return@withContext null
                            // If the descriptor cannot be opened, the block is skipped and the
                            // coroutine falls through to return null. The inserted row is then
                            // deleted, as it is when the copy fails.
                            try {
                            // The nested use blocks close the input stream, the output stream and
                            // the descriptor on every exit, including the early return below.
                            contentResolver.openFileDescriptor(imageUri, "w", null)?.use { fd ->
                                FileOutputStream(fd.fileDescriptor).use { outputStream ->
                                    FileInputStream(resultPath).use { inputStream ->
                                        val buffer = ByteArray(1024)
                                        // Counts the copied bytes for the SIZE column; a 2500-byte
                                        // file reads 1024, 1024 and 452, then -1, leaving size at
                                        // 2500.
                                        var size = 0
                                        while (true) {
                                            val read = inputStream.read(buffer, 0, buffer.size)
                                            // read returns -1 at end of file, which ends the loop.
                                            if (read <= 0) break
                                            outputStream.write(buffer, 0, read)
                                            size += read
                                        }
                                        outputStream.flush()
                                        val values = ContentValues(1)
                                        values.put(MediaStore.Images.ImageColumns.SIZE, size)
                                        // Clearing IS_PENDING in the same update as SIZE publishes
                                        // the finished image in one step.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
                                        }
                                        contentResolver.update(imageUri, values, null, null)
                                        // Leaves withContext directly with the Uri, skipping the
                                        // delete that follows the try block.
                                        return@withContext imageUri
                                    }
                                }
                            }
                            } catch (e: IOException) {
                                // A partly written row is removed before the exception is rethrown
                                // to the outer handler, which logs it.
                                contentResolver.delete(imageUri, null, null)
                                throw e
                            }
                            contentResolver.delete(imageUri, null, null)
                        } catch (ise: IllegalStateException) {
                            // Reached when the fragment has lost its context or arguments before
                            // the IO work ran.
                            Log.e(TAG, "Save Image failed, error:$ise")
                        } catch (ioe: IOException) {
                            Log.e(TAG, "Save Image failed, error:$ioe")
                        }
                        return@withContext null
                    }
                    // The code after withContext runs back on lifecycleScope's dispatcher, and the
                    // listener hears only about a successful save.
                    if (uri != null) {
                        fragment.resultImageSavedListener?.onImageSelected(uri)
                    }
                }
            }
        }
    }
}
