/*
 * Base Glide resource around a non-null Drawable. It hands out a fresh copy on each get when it
 * can, and warms the bitmap before the first draw.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable
{
    public final T drawable;

    public DrawableResource(T drawable)
    {
        Preconditions.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @Override
    public final Object get()
    {
        // Each call builds a new drawable from the shared constant state, so callers can change
        // bounds or alpha without affecting each other. A drawable with no constant state is
        // returned itself and is then shared.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }

    @Override
    public void initialize()
    {
        // Only BitmapDrawable and GifDrawable are prepared, by calling prepareToDraw on the bitmap
        // or on the first frame; other drawables are left as they are.
        T t = drawable;
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof GifDrawable) {
           ((GifDrawable) t).getFirstFrame().prepareToDraw();
        }
    }
}
