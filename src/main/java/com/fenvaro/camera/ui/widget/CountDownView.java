/*
 * Runs a seconds countdown overlay. updateRemaining shows the number and schedules a tick message
 * one second later, and TickHandler answers each tick by calling updateRemaining with one less. At
 * zero the view hides and the camera fragment's controls are re-enabled. The handler, beep player
 * and label come from onFinishInflate; detach cancels the ticks and releases the player, and
 * re-attaching resumes an unfinished count.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.camera.ui.view.MainInterceptFrameLayout;

import camera.app.ui.core.fragment.CameraFragment;

public class CountDownView extends FrameLayout {

    public boolean mSoundEnabled = false;
    public TickHandler mHandler;
    public MediaPlayer beepPlayer;

    /**
     * A value above 0 means a countdown is running.
     */
    public int secondsLeft = 0;
    public TextView mRemainingView;
    public OnCountDownFinishedListener mListener;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownFinishedListener(OnCountDownFinishedListener listener) {
        this.mListener = listener;
    }

    public boolean isCounting() {
        return secondsLeft > 0;
    }

    /**
     * Needs onFinishInflate to have run and the listener to be a CameraFragment. Starting at 5,
     * the view shows 5, 4, then 3, 2 and 1 with a beep each when sound is on; then the 0 call
     * hides it and restores the controls.
     */
    public final void updateRemaining(int seconds) {
        secondsLeft = seconds;
        if (seconds == 0) {
            setVisibility(View.INVISIBLE);
            // countdown finished: restore the camera screen's controls
            final CameraFragment fragment = (CameraFragment) mListener;
            fragment.applyUiState(fragment.uiState);
            final MainInterceptFrameLayout interceptLayout = fragment.mainInterceptLayout;
            if (interceptLayout != null) {
                interceptLayout.setIsIntercept(true);
            }
            fragment.controlPanel.setCaptureEnabled(true);
            fragment.controlPanel.setSwitchEnabled(true);
            fragment.previewGestureLayout.setIsHorizontalSwipe(true);
            fragment.previewGestureLayout.setIsSupportScale(true);
        } else {
            final String second = String.format(getResources().getConfiguration().locale, "%d", seconds);
            mRemainingView.setText(second);

            if (mSoundEnabled && seconds <= 3 && beepPlayer != null) {
                beepPlayer.start();
            }

            // Each call schedules the next tick, so the chain stops only when it reaches zero or
            // the message is removed.
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Removing the pending tick stops updates while detached. onAttachedToWindow re-posts
            // it if the count is unfinished.
            mHandler.removeMessages(1);
        }
        if (beepPlayer != null) {
            beepPlayer.stop();
            beepPlayer.release();
            // After this point beeps are skipped, because onFinishInflate does not run again when
            // the view is re-attached.
            beepPlayer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isCounting() && mHandler != null && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mHandler = new TickHandler();
        beepPlayer = MediaPlayer.create(getContext(), R.raw.count);
        mRemainingView = findViewById(R.id.remaining_seconds);
    }

    public class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateRemaining(secondsLeft - 1);
            }
        }
    }

    public interface OnCountDownFinishedListener {
    }
}
