package app.camera.ui.core.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks on the main looper every tickInterval milliseconds, count ticks a round, and reports each
 * tick to its listener; a round that is done starts again from the first tick until the handler's
 * messages are dropped.
 */
public class ShotTimer {
    public final int count;
    public long tickInterval;
    public int tickCount;
    /** The part of the current tick interval already used when the timer was paused. */
    public long elapsed;
    public TimerListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (tickCount >= count) {
                    tickCount = 0;
                }
                tickCount++;
                if (listener != null) {
                    listener.setTimerProgress(tickCount);
                }
                sendEmptyMessageDelayed(1, tickInterval);
            }
        }
    };

    public ShotTimer(int count) {
        this.count = count;
    }

    public interface TimerListener {
        void setTimerProgress(int progress);
    }
}
