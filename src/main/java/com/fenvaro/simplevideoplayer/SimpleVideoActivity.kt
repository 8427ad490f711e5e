/*
 * Plays one video from the launching intent's data URI full screen with ExoPlayer, with its own
 * overlay for mute, screen lock, orientation toggle, playback speed, resize mode and screenshots.
 * onCreate sets up the window, views, player holder, media session and a settings observer.
 * onStart loads the URI only when storage permission is held and seeks to the position that onStop
 * saved before resetting the player, so those two steps must stay paired. The mute button and the
 * observer share savedVolume and the volumeMuted flag, and lockImageView's selected state decides
 * bar visibility and whether the orientation listener runs. Screenshots flow from onClick through
 * PixelCopy or TextureView into saveScreenshot, which writes a JPEG through MediaStore or as a
 * public file.
 */
package com.fenvaro.simplevideoplayer

import android.Manifest
import android.content.ComponentName
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.simplevideoplayer.player.PlayerHolder
import com.fenvaro.simplevideoplayer.player.PlayerState
import com.fenvaro.simplevideoplayer.utils.OrientationHelper
import com.fenvaro.simplevideoplayer.widget.ValueRadioButton
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream

/**
 * Acts as the single click listener for every overlay control; onClick tells the controls apart by
 * view id.
 */
class SimpleVideoActivity : AppCompatActivity(), View.OnClickListener {

    // Views
    private lateinit var playerView: StyledPlayerView
    /**
     * These views live inside the controller layout, so they are looked up through playerView
     * rather than through the activity.
     */
    private lateinit var lockGroup: Group
    private lateinit var titleTextView: AppCompatTextView
    private lateinit var speedTextView: AppCompatTextView
    /**
     * Its selected state is the screen-lock flag, read by the controller visibility listener,
     * onResume and onClick.
     */
    private lateinit var lockImageView: AppCompatImageView
    /**
     * Selected means muted or at volume zero; onClick and the settings observer keep it in step
     * with the stream volume.
     */
    private lateinit var muteImageView: AppCompatImageView
    private lateinit var screenshotImageView: AppCompatImageView
    private lateinit var fullscreenImageButton: AppCompatImageButton
    private lateinit var resizeImageButton: AppCompatImageButton

    // Helpers
    private lateinit var orientationHelper: OrientationHelper
    /**
     * Created lazily but forced in onCreate, so onDestroy can release it without a check; the
     * connector that wraps it is first built in onStart.
     */
    private val mediaSessionLazy = lazy { createMediaSession() }
    private val mediaSession by mediaSessionLazy
    private val sessionConnectorLazy = lazy { MediaSessionConnector(mediaSession) }
    private val sessionConnector by sessionConnectorLazy
    /**
     * Builds a fresh PlayerState through PlayerStateFactory on first read, which happens when
     * onCreate passes it to PlayerHolder.
     */
    private val playerStateLazy = lazy(PlayerStateFactory)
    private val playerState by playerStateLazy
    private lateinit var playerHolder: PlayerHolder
    private lateinit var contentObserver: ContentObserver


    /**
     * Both permissions must be granted before onStart loads media; indexes 0 and 1 are read
     * separately for the rationale check.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private val permissionRequestCode = 100
    /**
     * Files written by the legacy screenshot branch; onPause hands all of them to the media
     * scanner.
     */
    private val scannedPaths = arrayListOf<String>()
    /**
     * Latest screenshot save coroutine, cancelled in onDestroy if it is still active.
     */
    private var screenshotJob: Job? = null
    /**
     * Stream volume to restore on unmute; the observer refreshes it when the volume changes from
     * outside.
     */
    private var savedVolume = 0
    /**
     * Set just before the mute button zeroes the volume, so the observer's next change does not
     * overwrite savedVolume with 0.
     */
    private var volumeMuted = false
    /**
     * Time of the last screenshot tap in milliseconds, used to drop taps that come less than 500
     * ms apart.
     */
    private var lastScreenshotTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sdkInt = Build.VERSION.SDK_INT

        // Lays content out behind the status and navigation bars from the start; setImmersiveMode
        // later swaps these flags as the controller shows or hides.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Translucent black bars: 100 shifted into the alpha byte gives alpha 100 of 255, with
        // red, green and blue at zero.
        window.statusBarColor = 100 shl 24
        window.navigationBarColor = 100 shl 24

        // Display cutout mode exists only from API 28; short edges lets the video draw into the
        // cutout area.
        if (sdkInt >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }

        setContentView(R.layout.simple_activity_simple_video)

        playerView = findViewById(R.id.player_view)
        lockGroup = playerView.findViewById(R.id.group_lock)
        titleTextView = playerView.findViewById(R.id.tv_title)
        speedTextView = playerView.findViewById(R.id.tv_speed)
        lockImageView = playerView.findViewById(R.id.iv_lock)
        muteImageView = playerView.findViewById(R.id.iv_mute)
        screenshotImageView = playerView.findViewById(R.id.iv_screenshot)
        fullscreenImageButton = playerView.findViewById(R.id.ib_fullscreen)
        resizeImageButton = playerView.findViewById(R.id.ib_resize)

        speedTextView.setOnClickListener(this)
        muteImageView.setOnClickListener(this)
        lockImageView.setOnClickListener(this)
        fullscreenImageButton.setOnClickListener(this)
        resizeImageButton.setOnClickListener(this)
        screenshotImageView.setOnClickListener(this)
        playerView.findViewById<AppCompatImageButton>(R.id.ib_back).setOnClickListener(this)

        playerView.setControllerVisibilityListener(object : StyledPlayerControlView.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                // While locked, the bars stay hidden whatever the controller does. Otherwise a
                // visible controller gets the layout-only flags, which show the bars, and a hidden
                // controller gets the hiding flags.
                if (lockImageView.isSelected) {
                    return
                }
                setImmersiveMode(visibility == View.VISIBLE)
            }
        })

        orientationHelper = OrientationHelper(this)
        volumeControlStream = AudioManager.STREAM_MUSIC
        // Reading value creates the session now, before onStart connects it to the player.
        mediaSessionLazy.value
        playerHolder = PlayerHolder(this, playerState, playerView)
        playerHolder.player.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // When playback finishes, the activity closes instead of staying on the last
                // frame.
                if (Player.STATE_ENDED == playbackState) {
                    finish()
                }
            }
        })

        val audioManager = playerHolder.audioManager
        // Seeds the mute icon from the current volume; for example, volume 0 at launch shows the
        // muted state.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        muteImageView.isSelected = savedVolume <= 0

        val handler = Handler(Looper.getMainLooper())
        // Runs on the main looper, so it may update views directly.
        contentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)

                // Skips one change after a mute tap, because that tap zeroed the volume and
                // savedVolume must keep the level from before the mute. Any other change re-reads
                // the volume; for example, hardware keys lowering it to 0 mark the icon as muted.
                if (!volumeMuted) {
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    muteImageView.isSelected = savedVolume <= 0
                }

                // Cleared on every change, so only the first change after a mute tap is skipped.
                volumeMuted = false
            }
        }

        // Watches all of Settings.System, including descendant URIs; onDestroy unregisters it.
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a screenshot save coroutine that has not finished.
        screenshotJob?.takeIf { !it.isCancelled }?.cancel()
        // Player, session and observer are each created once in onCreate and freed only here.
        playerHolder.player.release()
        mediaSession.release()
        contentResolver.unregisterContentObserver(contentObserver)
    }

    override fun onStart() {
        super.onStart()

        // Confirm permission
        if (!hasStoragePermissions(storagePermissions)) {
            // Nothing is loaded on this path; onRequestPermissionsResult calls onStart again once
            // permission is granted.
            ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode)
        } else {
            // With no data URI the player gets no source and stays idle, but the session is still
            // connected and activated below.
            intent.data?.let { uri ->
                playerHolder.apply {
                    // Wraps the single progressive source in a concatenating source, so the saved
                    // windowIndex addresses a one-item list.
                    val mediaSources = arrayListOf<MediaSource>()
                    mediaSources.add(
                        ProgressiveMediaSource.Factory(DefaultDataSourceFactory(context, "Simple player"))
                            .createMediaSource(MediaItem.fromUri(uri))
                    )
                    player.setMediaSource(ConcatenatingMediaSource(*mediaSources.toTypedArray()))
                    player.playWhenReady = true
                    player.prepare()
                    player.playWhenReady = playerState.playWhenReady
                    // Restores what onStop saved. The source has to be set again on every start
                    // because onStop's stop(true) resets the player. On the first start this seeks
                    // to PlayerState's initial values.
                    player.seekTo(playerState.windowIndex, playerState.position)
                }
            }

            // Connects the player to the session so media buttons and system controls reach it;
            // onStop disconnects it again.
            sessionConnector.setPlayer(playerHolder.player)
            mediaSession.isActive = true

            // A title passed as an extra takes priority over any name derived from the URI.
            val title = intent.getStringExtra("extra_title")

            if (!TextUtils.isEmpty(title)) {
                titleTextView.text = title
            } else {
                // Try get title from data
                intent.data?.let { uri ->
                    if (uri.scheme == "file") {
                        // For file URIs the last path segment is the name; for example,
                        // /sdcard/Movies/a.mp4 gives a.mp4.
                        titleTextView.text = uri.lastPathSegment
                    } else if (uri.scheme == "content") {
                        // Content URIs ask the provider for DISPLAY_NAME; any other scheme leaves
                        // the title unchanged.
                        var cursor: Cursor? = null
                        try {
                            cursor = contentResolver.query(
                                uri, arrayOf(OpenableColumns.DISPLAY_NAME), null,
                                null, null
                            )
                            // A null cursor, an empty result or a missing column all leave the
                            // title as it was.
                            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                if (nameIndex > -1) {
                                    titleTextView.text = cursor.getString(nameIndex)
                                }
                            }
                        } catch (e: SecurityException) {
                            // If the provider refuses the query, the title is left unchanged and
                            // the start continues.
                            e.printStackTrace()
                        } finally {
                            // The cursor is closed on every path, including after an exception.
                            cursor?.close()
                        }
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Orientation tracking stops while the activity is hidden; onResume turns it back on
        // unless the screen is locked.
        orientationHelper.orientationListener.disable()

        playerHolder.player.apply {
            // Captures position, window and play intent before stop(true) resets them, so onStart
            // can resume from the same point.
            playerHolder.playerState.also {
                it.position = currentPosition
                it.windowIndex = currentWindowIndex
                it.playWhenReady = playWhenReady
            }

            stop(true)
        }

        // Disconnecting and deactivating the session keeps system media controls from driving a
        // stopped player.
        sessionConnector.setPlayer(null)
        mediaSession.isActive = false
    }


    override fun onResume() {
        super.onResume()
        // A locked screen keeps its current orientation, so the listener stays off.
        if (!lockImageView.isSelected) orientationHelper.orientationListener.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationHelper.orientationListener.disable()
        // Passes every path the legacy branch has saved so far, so media apps can index those
        // files. Saves made through MediaStore need no scan, and an empty list gives an empty
        // array.
        MediaScannerConnection.scanFile(applicationContext, scannedPaths.toTypedArray(), null, null)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this activity's own request code is handled.
        if (requestCode == permissionRequestCode) {
            if (hasStoragePermissions(storagePermissions)) {
                // Calls onStart directly to load the media now, because the real onStart already
                // ran while permission was missing.
                onStart()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[0]) &&
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this, storagePermissions[1]
                )
            ) {
                // The toast shows only when the system reports that a rationale is due for both
                // permissions; otherwise nothing is shown and the video stays unloaded.
                Toast.makeText(
                    this, "We need storage permission to play video", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Builds the compat media session with the package name as its tag; onDestroy releases it.
     */
    private fun createMediaSession(): MediaSessionCompat {
        val mediaButtonReceiver = ComponentName(packageName, "javaClass")
        return MediaSessionCompat(applicationContext, packageName, mediaButtonReceiver, null)
    }

    private fun hasStoragePermissions(permissions: Array<String>): Boolean {
        // True only when no permission in the array is ungranted, so an empty array counts as
        // granted.
        return permissions.none { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    }

    /**
     * true keeps the bars visible while content stays laid out full screen; false hides the status
     * and navigation bars with sticky immersive mode, so a swipe shows them only for a moment.
     */
    private fun setImmersiveMode(immersive: Boolean) {
        if (immersive) {
            // Make content extend behind navigation bar
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

    }

    /**
     * Creates the initial player state.
     */
    private object PlayerStateFactory : () -> PlayerState {
        override fun invoke() = PlayerState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Selected means landscape, read from the helper's isPortrait flag, which the fullscreen
        // tap flips.
        fullscreenImageButton.isSelected = !orientationHelper.isPortrait
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // Mute saves the current volume and sets the stream to 0; unmute restores it, raising
            // a saved 0 to 1 so the tap always makes playback audible. Flags 0 means the change
            // shows no system volume UI.
            R.id.iv_mute -> {
                if (!muteImageView.isSelected) {
                    // Must be set before setStreamVolume, so the observer's resulting change does
                    // not save the zero.
                    volumeMuted = true
                    savedVolume = playerHolder.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    playerHolder.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                    muteImageView.isSelected = true
                } else {
                    if (savedVolume <= 0) savedVolume = 1
                    playerHolder.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
                    muteImageView.isSelected = false
                }
            }
            R.id.iv_lock -> {
                // Locking hides the lock group, hides the bars and freezes orientation; unlocking
                // reverses all three.
                if (!lockImageView.isSelected) {
                    lockGroup.visibility = View.GONE
                    setImmersiveMode(false)
                    lockImageView.isSelected = true
                    orientationHelper.orientationListener.disable()
                } else {
                    lockGroup.visibility = View.VISIBLE
                    setImmersiveMode(true)
                    lockImageView.isSelected = false
                    orientationHelper.orientationListener.enable()
                }
            }
            R.id.ib_fullscreen -> {
                orientationHelper.apply {
                    // Requests the opposite orientation and flips isPortrait right away, without
                    // waiting for the configuration change.
                    if (isPortrait) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                    isPortrait = !isPortrait
                }
            }
            R.id.tv_speed -> {
                playerView.hideController()

                val currentSpeed = playerHolder.player.playbackParameters.speed

                val speedDialogView = LayoutInflater.from(this)
                    .inflate(R.layout.simple_layout_dialog_speed, null, false)

                val rgSpeed = speedDialogView.findViewById<RadioGroup>(R.id.rg_speed)

                // Pre-checks the button whose value equals the current speed, for example 1.0 at
                // normal playback. This runs before the listener is attached, so the pre-check
                // does not set a speed.
                for (i in 0 until rgSpeed.childCount) {
                    val child = rgSpeed.getChildAt(i)

                    if (child is ValueRadioButton) {
                        child.isChecked = currentSpeed == child.value.toFloat()
                    }
                }

                rgSpeed.setOnCheckedChangeListener(SpeedCheckedChangeListener(this))

                val dialog = AlertDialog.Builder(this)
                    .setView(speedDialogView)
                    .setTitle(R.string.exo_controls_playback_speed)
                    .setCancelable(true)
                    .create()
                dialog.window?.setBackgroundDrawableResource(R.drawable.simple_drawable_bg_dialog_speed)
                dialog.show()
            }
            R.id.iv_screenshot -> {
                // A tap within 500 ms of the previous one is dropped and also restarts the window.
                // For example, taps at 0, 300 and 700 ms save only once, because 700 is just 400
                // after 300.
                if (System.currentTimeMillis() - lastScreenshotTime < 500) {
                    lastScreenshotTime = System.currentTimeMillis()
                    return
                }
                lastScreenshotTime = System.currentTimeMillis()

                Toast.makeText(this, R.string.simple_screen_shots_now, Toast.LENGTH_SHORT).show()

                // From API 24 a SurfaceView is copied with PixelCopy, which delivers its result on
                // the view's handler thread; every other case falls through to the TextureView
                // path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val view = playerView.videoSurfaceView

                    if (view is SurfaceView) {
                        // The bitmap matches the surface size in pixels.
                        val bitmap =
                            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                        PixelCopy.request(
                            view,
                            bitmap,
                            ScreenshotCopyListener(this, bitmap), view.handler
                        )
                        // Saving happens in ScreenshotCopyListener once the copy finishes.
                        return
                    }
                }

                // A TextureView returns its current frame directly; if the video surface is not
                // one, the null bitmap makes saveScreenshot show the failure toast.
                screenshotJob = GlobalScope.launch(Dispatchers.Main) {
                    val view = playerView.videoSurfaceView as? TextureView
                    saveScreenshot(this@SimpleVideoActivity, view?.bitmap)
                }
            }
            R.id.ib_resize -> {
                var resizeMode = playerView.resizeMode

                // Cycles through AspectRatioFrameLayout's five modes, 0 to 4, in order and wraps 4
                // (zoom) back to 0 (fit); for example, fill (3) becomes zoom (4).
                resizeMode = if (resizeMode != 4) {
                    resizeMode + 1
                } else {
                    0
                }

                playerView.resizeMode = resizeMode
                // The icon shows the mode just applied.
                when (resizeMode) {
                    AspectRatioFrameLayout.RESIZE_MODE_FIT ->
                        resizeImageButton.setImageResource(R.drawable.simple_playpage_ic16_fit)
                    AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH ->
                        resizeImageButton.setImageResource(R.drawable.simple_playpage_ic13_fit_width)
                    AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT ->
                        resizeImageButton.setImageResource(R.drawable.simple_playpage_ic19_fit_height)
                    AspectRatioFrameLayout.RESIZE_MODE_FILL ->
                        resizeImageButton.setImageResource(R.drawable.simple_playpage_ic15_stretch)
                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM ->
                        resizeImageButton.setImageResource(R.drawable.simple_playpage_ic14_full)
                }
            }
            R.id.ib_back -> {
                finish()
            }
        }
    }

    companion object {
        /**
         * Writes the bitmap as a JPEG at quality 100 into Pictures/Screenshots and reports the
         * outcome by toast. The screenshot button is disabled while this runs and is re-enabled on
         * every path past that point, failures included.
         */
        fun saveScreenshot(context: SimpleVideoActivity, bitmap: Bitmap?) {
            // A null bitmap fails before the button is disabled.
            if (bitmap == null) {
                Toast.makeText(
                    context,
                    context.getString(R.string.simple_screen_shots_fail),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            context.screenshotImageView.isEnabled = false

            try {
                // From API 29, unless the app runs with legacy storage, the image goes through
                // MediaStore with a relative path instead of a direct file write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                    val time = System.currentTimeMillis()
                    // Named IMG_ plus the current time in milliseconds; the same value fills all
                    // three date columns.
                    val name = "IMG_$time"
                    val path = Environment.DIRECTORY_PICTURES + "/Screenshots"
                    // Used only in the success message; the actual location comes from
                    // RELATIVE_PATH below.
                    val filePath = "$path/$name.jpeg"
                    val contentValues = ContentValues()

                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpeg")
                    contentValues.put(MediaStore.Images.Media.TITLE, name)
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    contentValues.put(MediaStore.Images.Media.DATE_TAKEN, time)
                    contentValues.put(MediaStore.Images.Media.DATE_ADDED, time)
                    contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, time)
                    contentValues.put(MediaStore.Images.Media.WIDTH, bitmap.width)
                    contentValues.put(MediaStore.Images.Media.HEIGHT, bitmap.height)
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, path)

                    // Insert creates the MediaStore row and returns its URI; if it returns null,
                    // nothing is written and no message is shown.
                    val fileUri = context.applicationContext.contentResolver
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                    if (fileUri != null) {
                        val fos = context.applicationContext.contentResolver
                            .openOutputStream(fileUri)
                        if (fos != null) {
                            // The stream is closed even if compress throws, and the exception then
                            // reaches the outer catch.
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                fos.flush()
                            } finally {
                                fos.close()
                            }

                            Toast.makeText(
                                context,
                                String.format(
                                    context.getString(R.string.simple_screen_shots_successful),
                                    filePath
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    context.screenshotImageView.isEnabled = true

                    return
                }


                // The legacy path writes directly under the public Pictures directory and creates
                // Screenshots if it is missing.
                val screenshotsDir = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .path + File.separator + "Screenshots"
                )

                if (!screenshotsDir.exists()) screenshotsDir.mkdirs()


                val picPath = screenshotsDir.path + File.separator + "IMG_${System.currentTimeMillis()}.jpeg"
                val fos = FileOutputStream(File(picPath))

                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                } finally {
                    fos.close()
                }

                // Recorded so onPause can ask the media scanner to index the file.
                context.scannedPaths.add(picPath)

                Toast.makeText(
                    context,
                    String.format(
                        context.getString(R.string.simple_screen_shots_successful),
                        picPath
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                context.screenshotImageView.isEnabled = true
            } catch (exception: Exception) {
                // Any exception in either branch, for example FileOutputStream failing to open,
                // shows the failure toast and re-enables the button.
                Toast.makeText(
                    context,
                    context.getString(R.string.simple_screen_shots_fail),
                    Toast.LENGTH_SHORT
                ).show()
                exception.printStackTrace()

                context.screenshotImageView.isEnabled = true
            }
        }
    }

    /**
     * The picked speed plays at once and shows on the speed button; the dialog stays for another pick.
     */
    private class SpeedCheckedChangeListener(private val activity: SimpleVideoActivity) :
        RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // Ignores ids that do not resolve to a ValueRadioButton and values that do not parse
            // as a float; for example, "1.5" sets 1.5x speed, while an unparsable value changes
            // nothing.
            val button = group.findViewById<ValueRadioButton>(checkedId) ?: return
            val speed = button.value?.toFloatOrNull() ?: return
            activity.playerHolder.player.playbackParameters = PlaybackParameters(speed)
            activity.speedTextView.text = button.text
        }
    }

    /**
     * Receives PixelCopy's result for a SurfaceView screenshot and hands a successful bitmap to
     * saveScreenshot on the main thread.
     */
    private class ScreenshotCopyListener(
        private val activity: SimpleVideoActivity,
        private val bitmap: Bitmap?
    ) :
        PixelCopy.OnPixelCopyFinishedListener {
        override fun onPixelCopyFinished(copyResult: Int) {

            // This callback runs on the view's handler, so saving is launched on Dispatchers.Main
            // because saveScreenshot touches views and shows toasts; a failed copy shows the
            // failure toast straight away.
            if (copyResult == PixelCopy.SUCCESS) {
                activity.screenshotJob = GlobalScope.launch(Dispatchers.Main) {
                    saveScreenshot(activity, bitmap)
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.simple_screen_shots_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }
}
