/*
 * Passes an already decoded Drawable into Glide's pipeline by wrapping it in a
 * ConstantDrawableResource.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public final class DrawableDecoder
    implements ResourceDecoder
{
    public DrawableDecoder()
    {
    }

    @Override
    public final Resource decode(Object obj, int i, int i1, Options options)
    {
        // A null drawable yields no resource. A non-Drawable input fails this cast with
        // ClassCastException.
        obj = (Drawable)obj;
        if (obj != null)
        {
            return new ConstantDrawableResource(((Drawable) (obj)));
        } else
        {
            return null;
        }
    }

    @Override
    public final boolean handles(Object obj, Options options)
    {
        obj = (Drawable)obj;
        // Accepts every input; only a non-Drawable object fails, at the cast.
        return true;
    }
}
