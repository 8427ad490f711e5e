/*
 * Ends the custom grid's selection mode on finger-up: if selection is active and not already
 * consumed, it unchecks every item, gives items back to the adapter and consumes the touch.
 * Otherwise it clears the consumed flag and lets the event pass, so that only the following
 * finger-up can end selection.
 */
package sticker;

import android.view.MotionEvent;
import android.view.View;

public final class StickerTouchListener implements View.OnTouchListener {
    public final CustomStickerFragment fragment;

    public StickerTouchListener(CustomStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (this.fragment.selectionActive && !this.fragment.selectionConsumed) {
                    this.fragment.setAllItemsChecked(false);
                    fragment.adapter.setStickers(this.fragment.items);
                    this.fragment.selectionActive = false;
                    return true;
                } else {
                    if (this.fragment.selectionConsumed) {
                        this.fragment.selectionConsumed = false;
                    }
                    return false;
                }
        }
        return false;
    }
}
