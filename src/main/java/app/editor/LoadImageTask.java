package app.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;
import request.BitmapFutureTarget;
import request.RequestOptions;

/**
 * Loads an image synchronously at 1000x1000 and blocks the calling thread until the result
 * arrives.
 */
public final class LoadImageTask extends ResultJob
{

    public int width;
    public int height;
    public String url;
    public Context context;

    public LoadImageTask(Context context,String url)
    {
        this.width=1000;
        this.height=1000;
        this.url = url;
        this.context = context;
    }

    @Override
    public final Object doWork()
    {
        Drawable model = null;
        try
        {
            RequestOptions options = RequestOptions.create().size(width, height) ;
            BitmapFutureTarget get;
            if (!TextUtils.isEmpty(url))
                get = com.bumptech.glide.c_2.e(context).l().a0(url).P_2(options).d0();
            else
                get = com.bumptech.glide.c_2.e(context).l().X(null).P_2(options).d0();
            // Blocks until the load completes or fails.
            model = (Drawable) get.get();
        }catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException ee) {
            ee.printStackTrace();
        }
        return model;
    }
}
