package androidx.window.layout;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * The app's merged task on a target and a value; kind picks the task. 3: the camera viewer's title shows
 * the item's title and its subtitle the time it was taken (24-hour, as 14:05).
 */
public final class ValueTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ValueTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            CameraSimpleDetailFragment fragment = (CameraSimpleDetailFragment) target;
            MediaItem item = (MediaItem) value;
            fragment.titleView.setText(item.getTitle());
            fragment.subtitleView.setText(DateFormatUtils.format(item.dateTaken, "HH:mm"));
        }
    }
}
