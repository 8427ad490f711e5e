package media.gallery.library.base.anim;

import android.view.animation.Animation;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

/** Ends one flight: the callback adds the item, and the landed copy leaves the window after the frame. */
public class PickAnimationListener implements Animation.AnimationListener {
    private final PickAnimationHelper helper;
    private final PickAnimationHelper.Callback callback;

    public PickAnimationListener(PickAnimationHelper helper, PickAnimationHelper.Callback callback, MediaItem item) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callback.onAnimationEnd();
        helper.handler.sendEmptyMessage(101);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
