package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import compat.DrawableResolver;
import resources.ThemedResources;
import theme.ResourceHolder;
import view.ContextThemeWrapper2;

public final class DrawableCompat
{
    /**
     * Volatile so that a switch-off made on one thread is seen by later calls on other threads.
     */
    public static volatile boolean useResourcesTheme = true;

    /**
     * A NoClassDefFoundError turns themed loading off for the rest of the process. An
     * IllegalStateException is rethrown when both contexts share a package name; otherwise the
     * holder's loader is used. NotFoundException falls through to a plain lookup that uses
     * context2's theme when none was given.
     */
    public static Drawable loadDrawable(Context context, Context context2, int i, Resources.Theme theme)
    {
        try {
            if (DrawableCompat.useResourcesTheme) {
                return loadThemedDrawable(context2, i, theme);
            }
        } catch (NoClassDefFoundError e) {
            DrawableCompat.useResourcesTheme = false;
        } catch (IllegalStateException e) {
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e;
            }
            Object lock = ResourceHolder.lock;
            return ResourceHolder.DrawableLoader.getDrawable(context2, i);
        } catch (Resources.NotFoundException e) {
        }
        if (theme == null) {
            theme = context2.getTheme();
        }
        ThreadLocal<TypedValue> typedValueCache = ThemedResources.typedValueCache;
        return ThemedResources.Loader.getDrawable(context2.getResources(), i, theme);
    }

    /**
     * With a theme, the context is wrapped so the drawable resolves with that theme and its
     * resources' configuration. A null theme uses the context as given.
     */
    public static Drawable loadThemedDrawable(Context context, int i, Resources.Theme theme)
    {
        if (theme != null) {
            ContextThemeWrapper2 wrapper = new ContextThemeWrapper2(context, theme);
            wrapper.applyConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }
        return DrawableResolver.getDrawable(context, i);
    }
}
