/*
 * Loads a drawable synchronously through Glide, from the url string when one is set and otherwise
 * from the uri, with its size capped at maxWidth by maxHeight. When blur is on and radius is
 * nonzero, a LevelTransformation is added. produceResult blocks on the Glide future, so it must
 * run off the main thread; either failure is printed and gives a null result.
 */
package app.sticker2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import app.transform.LevelTransformation;

public final class DrawableLoader extends ResultJob {
    public Context context;
    public Uri uri;
    public String url;
    public int radius, maxWidth = 1440, maxHeight = 2160;
    public boolean blur;

    public DrawableLoader(Context context, Uri uri, int radius, boolean blur) {
        this.uri = uri;
        this.context = context;
        this.radius = radius;
        this.blur = blur;
    }

    /**
     * The width argument is stored as radius, so it sets the blur strength.
     */
    public DrawableLoader(int width, Context context, String url, boolean blurBackground) {
        this.url = url;
        this.context = context;
        this.radius = width;
        this.blur = blurBackground;
    }

    @Override
    public final Object produceResult() {
        RequestOptions options = null;
        // Example: radius 5 with blur false skips the transformation, but the 1440 by 2160 cap
        // still applies.
        if (radius == 0 || !blur)
            options = new RequestOptions().override(maxWidth, maxHeight);
        else {
            RequestOptions requestOptions = new RequestOptions().override(maxWidth, maxHeight);
            LevelTransformation transformation = new LevelTransformation(radius, 3);
            options = requestOptions.transform(transformation);
        }

        FutureTarget<Drawable> future;
        // A null or empty url falls back to the uri.
        if (!TextUtils.isEmpty(url)) {
            future = Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(options)
                    .submit();
        } else {
            future = Glide.with(context)
                    .asDrawable()
                    .load(uri)
                    .apply(options)
                    .submit();
        }

        // Either caught exception leaves drawable null, and that null is returned.
        Drawable drawable = null;
        try {
            drawable = future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
