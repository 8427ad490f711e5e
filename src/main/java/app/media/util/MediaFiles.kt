/*
 * Copies image and video files from a path into MediaStore and maps folders to MediaStore relative
 * paths. insertImage and insertVideo first create a MediaStore row, fill it through
 * copyStreamToUri, and delete the row again if the copy fails. resolveMediaDir and
 * isInPublicMediaDir climb the folder tree, comparing paths against the StoragePaths public
 * folders. closeQuietly closes streams without letting close errors escape.
 */
package app.media.util

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream

object MediaFiles {

    /**
     * A null receiver is skipped, and any Exception from close is swallowed.
     */
    fun Closeable?.closeQuietly() {
        if (this != null) {
            try {
                this.close()
            } catch (e: Exception) {
            }
        }
    }

    // Maps a folder to a MediaStore relative path, walking up until a known public folder matches.
    fun resolveMediaDir(dir: File, subDir: String, isImage: Boolean): String? {
        var resultDir: String? = null
        val parent = dir.parent
        // The parent is compared, not dir itself, so the caller's subDir must already contain
        // dir's own name.
        when (parent) {
            StoragePaths.dcimDir -> {
                resultDir = Environment.DIRECTORY_DCIM + subDir
            }
            StoragePaths.cameraDir -> {
                resultDir = Environment.DIRECTORY_DCIM + "/Camera" + subDir
            }
            StoragePaths.screenshotsDir -> {
                resultDir = Environment.DIRECTORY_DCIM + "/Screenshots" + subDir
            }
            StoragePaths.picturesDir -> {
                resultDir = Environment.DIRECTORY_PICTURES + subDir
            }
            // Images found under Movies are placed in Pictures, and videos stay in Movies.
            StoragePaths.moviesDir -> {
                resultDir = if (isImage) {
                    Environment.DIRECTORY_PICTURES + subDir
                } else {
                    Environment.DIRECTORY_MOVIES + subDir
                }
            }
            else -> {
                // Example: dir …/Pictures/A/B with subDir "/B". The parent …/Pictures/A matches
                // nothing, so the call recurses with "/A/B" and then yields Pictures + "/A/B".
                // Reaching the root returns null.
                if (parent != null) {
                    // The segment keeps its leading separator, so prepending it keeps the path
                    // joined.
                    val count = parent.substring(parent.lastIndexOf(File.separator))
                    val nextDir = File(parent)
                    resultDir = resolveMediaDir(nextDir, count + subDir, isImage)
                }
            }
        }

        return resultDir
    }

    /**
     * @brief 保存图片
     */
    @TargetApi(30)
    fun insertImage(
        contentResolver: ContentResolver,
        fromFilePath: String,
        toMediaStoreDir: String,
        contentValues: ContentValues
    ): Uri? {
        // Removing these keys lets the provider assign its own ids, and relative_path places the
        // row in the target folder. This changes the caller's ContentValues object.
        contentValues.remove("_id")
        contentValues.remove("bucket_id")
        contentValues.put("relative_path", toMediaStoreDir)
        val file = File(fromFilePath)
        // A missing source returns null before any row is inserted.
        if (!file.exists()) {
            return null
        } else {
            // If insert returns null, copyStreamToUri closes the stream and returns false.
            var result: Uri? =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // Holds the inserted Uri so the row can still be deleted after result is cleared.
            val inserted = result

            try {
                // copyStreamToUri closes this stream on every path.
                val inputStream = FileInputStream(file)
                result = if (copyStreamToUri(contentResolver, result, inputStream)) {
                    result
                } else {
                    null
                }
            } catch (e: java.io.FileNotFoundException) {
                android.util.Log.e("msg", "FileNotFoundException  " + e.message)
                result = null
            }

            // Deleting the row after a failed copy keeps no empty entry behind.
            if (result == null && inserted != null) {
                contentResolver.delete(inserted, null, null)
            }

            return result
        }
    }

    @TargetApi(30)
    fun insertVideo(
        contentResolver: ContentResolver,
        fromFilePath: String,
        toMediaStoreDir: String,
        contentValues: ContentValues
    ): Uri? {
        // Same flow as insertImage, but against the video table.
        contentValues.remove("_id")
        contentValues.remove("bucket_id")
        contentValues.put("relative_path", toMediaStoreDir)
        val file = File(fromFilePath)
        if (!file.exists()) {
            return null
        } else {
            var result: Uri? =
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            val inserted = result

            try {
                val inputStream = FileInputStream(file)
                result = if (copyStreamToUri(contentResolver, result, inputStream)) {
                    result
                } else {
                    null
                }
            } catch (e: java.io.FileNotFoundException) {
                android.util.Log.e("msg", "FileNotFoundException  " + e.message)
                result = null
            }

            if (result == null && inserted != null) {
                contentResolver.delete(inserted, null, null)
            }

            return result
        }
    }

    /**
     * Unlike resolveMediaDir, this checks dir's own path first and then its ancestors. subDir is
     * passed along but never read.
     */
    fun isInPublicMediaDir(dir: File, subDir: String, isImage: Boolean): Boolean {
        val path = dir.path
        val result: Boolean
        val parent: String?
        if (path == StoragePaths.dcimDir) {
            result = true
        } else if (path == StoragePaths.cameraDir) {
            result = true
        } else if (path == StoragePaths.screenshotsDir) {
            result = true
        } else if (path == StoragePaths.picturesDir) {
            result = true
        } else {
            // For a video, a path equal to Movies returns false without checking higher folders. A
            // null parent at the root also returns false.
            if (path == StoragePaths.moviesDir) {
                result = if (isImage) {
                    true
                } else {
                    false
                }
            } else {
                parent = dir.parent
                result = parent?.let { isInPublicMediaDir(File(it), subDir, isImage) } ?: false
            }
        }
        return result
    }

    /**
     * Returns true only when the whole input was read to its end and written. A null uri, null
     * stream, null output stream or any exception gives false. inputStream is closed whenever it
     * is non-null.
     */
    fun copyStreamToUri(
        contentResolver: ContentResolver,
        uri: Uri?,
        inputStream: InputStream?
    ): Boolean {
        var result = false
        if (uri == null) {
            inputStream.closeQuietly()
            return false
        } else {
            var os: OutputStream? = null
            if (inputStream != null) {
                try {
                    os = contentResolver.openOutputStream(uri)
                    if (os != null) {
                        // Data moves in 1 KB chunks. A read can fill only part of the buffer, so
                        // only len bytes are written, and -1 marks the end.
                        val buffer = ByteArray(1024)

                        while (true) {
                            val len = inputStream.read(buffer)
                            if (len == -1) {
                                result = true
                                break
                            }

                            os.write(buffer, 0, len)
                        }
                    }
                } catch (e: Exception) {
                    // The exception is printed, and result stays false, so the insert methods
                    // delete the row.
                    e.printStackTrace()
                } finally {
                    inputStream.closeQuietly()
                    os.closeQuietly()
                }
            }

            return result
        }
    }
}
