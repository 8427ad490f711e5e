package gesture;

import android.view.MotionEvent;

/**
 * Two-finger rotation: fed with touch events, it reports the angle of the line between the first
 * two pointers (angle, in degrees), the angle when the gesture began (startAngle) and the point
 * between the fingers (getX, getY) to its listener.
 */
public final class GestureEvent {
    public interface Listener {
        boolean onRotateBegin(GestureEvent event);

        boolean onRotate(GestureEvent event);

        void onRotateEnd(GestureEvent event);
    }

    public final Listener listener;
    public float angle;
    public float startAngle;
    public boolean inProgress;
    float focusX;
    float focusY;

    public GestureEvent(Listener listener) {
        this.listener = listener;
    }

    public float getX() {
        return focusX;
    }

    public float getY() {
        return focusY;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    measure(event);
                    startAngle = angle;
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onRotateEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    void measure(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0);
        float x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        angle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
