/*
 * Loads a drawable through Glide bounded to width by height, 1500 by 1500 unless the public fields
 * are changed before produceResult, blocking the calling thread until the request completes.
 */
package app.editor2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;


public final class LoadSizedDrawableTask extends ResultJob {
    public int width = 1500;
    public int height = 1500;
    public String url;
    public Context context;

    public LoadSizedDrawableTask(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public Object produceResult() {
        RequestOptions options = new RequestOptions().override(this.width, this.height);
        Drawable drawable = null;
        // An empty or null url is replaced by a null Uri model.
        FutureTarget<Drawable> target = !TextUtils.isEmpty(this.url)
                ? Glide.with(this.context).asDrawable().load(this.url).apply(options).submit()
                : Glide.with(this.context).asDrawable().load((Uri) null).apply(options).submit();
        // Failed or interrupted loads are printed and yield null rather than throwing.
        try {
            drawable = target.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
