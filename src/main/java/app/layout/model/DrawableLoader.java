/*
 * Background job that loads a drawable with Glide from a URL, resized by an override of width by
 * height, and returns it as the job's result. produceResult blocks the calling thread on the Glide
 * future until the load ends.
 */
package app.layout.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

public final class DrawableLoader extends ResultJob {

    public int width;
    public int height;
    public Context context;
    public String url;

    public DrawableLoader(Context context, String url) {
        // Defaults to 1000 by 1000; the fields are public, so a caller can change them before
        // produceResult runs.
        this.width = 1000;
        this.height = 1000;
        this.url = url;
        this.context = context;
    }

    @Override
    public final Object produceResult() {
        RequestOptions option = new RequestOptions().override(this.width, this.height);
        FutureTarget<Drawable> futureTarget = null;
        if (!TextUtils.isEmpty(url)) {
            futureTarget = Glide.with(context).asDrawable().load(url).apply(option).submit();
        } else {
            // An empty or null url still submits a request, with a null Uri as the model.
            futureTarget = Glide.with(context).asDrawable().load((Uri) null).apply(option).submit();
        }

        Drawable drawable = null;
        // A failed or interrupted load is only logged, so the job returns null in that case.
        try {
            drawable = futureTarget.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
