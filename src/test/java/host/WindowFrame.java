package host;

import android.graphics.Rect;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * A window's decor view under the host: the visible part of its window is the display's frame less the insets
 * that cover it (the soft keyboard's, see Host.keyboard), as the window's ViewRootImpl reckons it on a device;
 * Robolectric's view gives the whole display, and its window session leaves the frame that the sum starts from empty.
 */
@Implements(className = "com.android.internal.policy.DecorView", isInAndroidSdk = false)
public class WindowFrame extends ShadowViewGroup {
    @Override
    protected void getWindowVisibleDisplayFrame(Rect outRect) {
        ViewRootImpl window = realView.getViewRootImpl();
        if (window == null) {
            super.getWindowVisibleDisplayFrame(outRect);
            return;
        }
        outRect.set(window.getInsetsController().getState().getDisplayFrame());
        Rect covered = ReflectionHelpers.getField(ReflectionHelpers.getField(window, "mAttachInfo"), "mVisibleInsets");
        outRect.set(outRect.left + covered.left, outRect.top + covered.top, outRect.right - covered.right, outRect.bottom - covered.bottom);
    }
}
