// Stand-in for the cross-promotion SDK's gift badge (not served by any registry), the gallery homes'
// tool bar gift item: the SDK stand-in (promo.sdk.android.core.PromotionManager) loads no app list,
// so the item stays hidden and the badge shows nothing.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GiftBadgeActionView extends View {
    public GiftBadgeActionView(Context context) {
        super(context);
    }

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGiftColor(int color) {
    }

    public void refreshBadge() {
    }

    public void updateBadge() {
    }
}
