/*
 * Drives one MediaRecorder per recording: start() builds and configures a recorder, lets the
 * subclass attach the camera's video source through attachSource, then prepares and starts it, and
 * sets recording only once both succeed. pause and resume act only while recording is set. stop()
 * clears recording, stops and releases the recorder, and then reports the output path and the stop
 * reason to stopListener. release() serves both a failed start and stop: it frees the recorder and
 * hands the camera back through detachSource. The recorder, controller and recording flag are
 * shared by these calls, so start must come before pause, resume or stop.
 */
package lib.camera.compat.core;

import android.media.MediaRecorder;
import android.util.Log;

import com.fenvaro.lib.cameracompat.CooCamera;

import java.io.IOException;

/**
 * Records the camera into a file with MediaRecorder; stop() says why it ended.
 */
public abstract class VideoRecorder {
    public enum StopState {
        VIDEO_STOP_BY_USER_STATE, VIDEO_STOP_BY_ON_PAUSE_STATE, VIDEO_STOP_ERROR_STATE,
        VIDEO_STOP_MAX_DURATION_STATE, VIDEO_STOP_MAX_FILE_SIZE_STATE
    }

    /** The encoder settings of one recording: a CamcorderProfile quality level. */
    public static class Profile {
        public final int quality;

        public Profile(int quality) {
            this.quality = quality;
        }
    }

    public interface StopListener {
        void onStopped(String path, StopState state);
    }

    public final MediaRecorder.OnInfoListener infoListener;
    public final MediaRecorder.OnErrorListener errorListener;
    public MediaRecorder recorder;
    public boolean recording;
    public String outputPath;
    public StopListener stopListener;

    protected VideoRecorder(MediaRecorder.OnInfoListener infoListener, MediaRecorder.OnErrorListener errorListener) {
        this.infoListener = infoListener;
        this.errorListener = errorListener;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Hands the camera's video source to the recorder. */
    protected abstract void attachSource(MediaRecorder recorder, CameraController controller);

    /** Gives the camera back to the preview after recording. */
    protected abstract void detachSource(CameraController controller);

    /**
     * The camera controller of the latest start call; release hands it back through detachSource.
     */
    public CameraController controller;

    /**
     * Returns false without touching any state when a recording is already running. attachSource
     * runs before any source is set. The setters after it keep MediaRecorder's required order:
     * sources, then output format, then encoders and size, then output file, then prepare and
     * start.
     */
    public boolean start(CameraController controller, CooCamera.VideoOptions options) {
        if (recording) {
            return false;
        }
        this.controller = controller;
        recorder = new MediaRecorder();
        attachSource(recorder, controller);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Size, duration limit and location are set only when given; a zero or negative width,
        // height or maxDuration leaves the recorder's default.
        if (options.width > 0 && options.height > 0) {
            recorder.setVideoSize(options.width, options.height);
        }
        if (options.maxDuration > 0) {
            recorder.setMaxDuration(options.maxDuration);
        }
        if (options.location != null) {
            Camera1Controller.putLocation(recorder, options.location);
        }
        // A file descriptor takes precedence over the path. outputPath is still copied from
        // options either way, so the stop listener receives options.outputPath even when the
        // descriptor was the real target.
        if (options.outputFd != null) {
            recorder.setOutputFile(options.outputFd);
        } else {
            recorder.setOutputFile(options.outputPath);
        }
        outputPath = options.outputPath;
        recorder.setOnInfoListener(infoListener);
        recorder.setOnErrorListener(errorListener);
        // Either call can throw. The recorder is then released and the source detached, recording
        // stays false, and the caller gets false.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("VideoRecorder", "start", e);
            release();
            return false;
        }
        recording = true;
        return true;
    }

    /** Holds a running recording; resume goes on in the same file. */
    public void pause() {
        if (recording) {
            recorder.pause();
        }
    }

    public void resume() {
        if (recording) {
            recorder.resume();
        }
    }

    /** Ends a running recording; false when none was running. */
    public boolean stop(boolean release, StopState state) {
        if (!recording) {
            return false;
        }
        // Cleared before recorder.stop so that a second stop call returns false at once.
        recording = false;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, as
            // with a very short clip. The reported state then becomes VIDEO_STOP_ERROR_STATE, but
            // the recorder is still released and the listener still notified.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e("VideoRecorder", "stop", e);
            state = StopState.VIDEO_STOP_ERROR_STATE;
        }
        release();
        if (stopListener != null) {
            stopListener.onStopped(outputPath, state);
        }
        return true;
    }

    /**
     * reset puts the recorder back to idle before release frees its native resources. After the
     * first call recorder is null, but controller is never cleared here, so every call hands the
     * camera back through detachSource again.
     */
    public void release() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (controller != null) {
            detachSource(controller);
        }
        recording = false;
    }
}
