/*
 * Wraps an existing Drawable as a Glide resource with nothing to free, and sizes it by its
 * intrinsic pixel area.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public final class ConstantDrawableResource extends DrawableResource<Drawable>
{
    public ConstantDrawableResource(Drawable drawable)
    {
        super(drawable);
    }

    @Override
    public final int getSize()
    {
        int i;
        Drawable drawable = this.drawable;
        // Counts four bytes per pixel and never returns less than 1. A side with no intrinsic size
        // reports -1, so width -1 and height 10 give -40, which is clamped to 1.
        i = Math.max(1, 4 * drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight());
        return i;
    }

    @Override
    public final void recycle()
    {
    }

    @Override
    public final Class<Drawable> getResourceClass()
    {
        // Reports the drawable's runtime class rather than Drawable itself.
        return (Class<Drawable>) this.drawable.getClass();
    }
}
