/*
 * Loads a drawable resource from context2. It tries AppCompat first, with an optional theme, and
 * falls back to ResourcesCompat or ContextCompat when that path is missing or fails.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableCompat
{
    /**
     * Shared across threads. Once AppCompat classes are found missing, this stays false and every
     * later call goes straight to ResourcesCompat.
     */
    public static volatile boolean useResourcesTheme = true;

    public static Drawable loadDrawable(Context context, Context context2, int i, Resources.Theme theme)
    {
        try {
            if (DrawableCompat.useResourcesTheme) {
                return loadThemedDrawable(context2, i, theme);
            }
        } catch (NoClassDefFoundError e) {
            DrawableCompat.useResourcesTheme = false;
        } catch (IllegalStateException e) {
            // When both contexts belong to the same package the error is rethrown. For another
            // package's context, the drawable is loaded through ContextCompat without the theme.
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(context2, i);
        } catch (Resources.NotFoundException e) {
        }
        // A resource not found on the AppCompat path falls through to this second lookup, which
        // uses context2's own theme when none was given.
        if (theme == null) {
            theme = context2.getTheme();
        }
        return ResourcesCompat.getDrawable(context2.getResources(), i, theme);
    }

    public static Drawable loadThemedDrawable(Context context, int i, Resources.Theme theme)
    {
        if (theme != null) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
            // The wrapper takes the configuration of the theme's own Resources, so the drawable
            // resolves for that configuration.
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }
        return AppCompatResources.getDrawable(context, i);
    }
}
