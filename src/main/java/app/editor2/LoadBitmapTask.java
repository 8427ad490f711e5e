/*
 * Loads a bitmap through Glide within a square bound, blocking the calling thread until the
 * request finishes.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;


public final class LoadBitmapTask extends ResultJob {
    public String url;
    public Context context;
    public int width;
    public int height;

    /**
     * size bounds both width and height, so 300 asks Glide for a 300 by 300 target.
     */
    public LoadBitmapTask(int size, Context context, String url) {
        this.url = url;
        this.context = context;
        this.width = size;
        this.height = size;
    }

    @Override
    public Object produceResult() {
        RequestOptions options = new RequestOptions().override(this.width, this.height);
        Bitmap bitmap = null;
        // An empty or null url loads a null Uri instead of the string.
        FutureTarget<Bitmap> target = !TextUtils.isEmpty(this.url)
                ? Glide.with(this.context).asBitmap().load(this.url).apply(options).submit()
                : Glide.with(this.context).asBitmap().load((Uri) null).apply(options).submit();
        // Load failures and interruption are printed and leave the result null.
        try {
            bitmap = target.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
