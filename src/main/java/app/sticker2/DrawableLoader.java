package app.sticker2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

import o4.d_2;
import o4.f_2;

/**
 * Loads one image and returns it as a Drawable, or null if loading fails.
 */
public final class DrawableLoader extends ResultJob {
    public Context context;
    public Uri uri;
    public String url;
    /**
     * Images are requested at no more than 1440 by 2160 unless these fields are changed before
     * compute runs.
     */
    public int radius, maxWidth = 1440, maxHeight = 2160;
    public boolean blur;

    public DrawableLoader(Context context, Uri uri, int radius, boolean blur) {
        this.uri = uri;
        this.context = context;
        this.radius = radius;
        this.blur = blur;
    }

    /**
     * The width argument becomes the blur radius.
     */
    public DrawableLoader(int width, Context context, String url, boolean blurBackground) {
        this.url = url;
        this.context = context;
        this.radius = width;
        this.blur = blurBackground;
    }

    @Override
    public final Object compute() {
        f_2 options = null;
        // Blurring happens only when blur is true and radius is non-zero.
        if (radius == 0 || !blur)
            options = f_2.P().x(maxWidth, maxHeight);
        else {
            f_2 requestOptions = f_2.P().x(maxWidth, maxHeight);
            rh.a_2 transformation = new rh.a_2(radius, 3);
            options = new f_2().M(transformation, true);
        }

        d_2 future;
        // A non-empty url takes precedence over uri.
        if (!TextUtils.isEmpty(url)) {
            future = com.bumptech.glide.c_2.e(context)
                    .l()
                    .a0(url)
                    .P_2(options)
                    .d0();
        } else {
            future = com.bumptech.glide.c_2.e(context)
                    .l()
                    .X(uri)
                    .P_2(options)
                    .d0();
        }

        // An ExecutionException or InterruptedException leaves the result null.
        Drawable drawable = null;
        try {
            drawable = (Drawable) future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
