/*
 * Loads a drawable through Glide as a background result job, blocking on Glide's future and
 * returning null when the load fails.
 */
package app.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

public final class LoadImageTask extends ResultJob
{

    public int width;
    public int height;
    public String url;
    public Context context;

    public LoadImageTask(Context context,String url)
    {
        // Loads are sized to 1000 by 1000 through override, unless these fields change before
        // produceResult runs.
        this.width=1000;
        this.height=1000;
        this.url = url;
        this.context = context;
    }

    @Override
    public final Object produceResult()
    {
        Drawable model = null;
        try
        {
            RequestOptions options = new RequestOptions().override(width, height) ;
            FutureTarget<Drawable> get;
            // An empty or null url is loaded as a null Uri model instead of as a string.
            if (!TextUtils.isEmpty(url))
                get = Glide.with(context).asDrawable().load(url).apply(options).submit();
            else
                get = Glide.with(context).asDrawable().load((Uri) null).apply(options).submit();
            // Blocks the calling thread until Glide finishes. A failed or interrupted load is
            // printed, and the method returns null.
            model = get.get();
        }catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException ee) {
            ee.printStackTrace();
        }
        return model;
    }
}
