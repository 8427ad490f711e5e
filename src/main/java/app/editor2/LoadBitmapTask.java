package app.editor2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

/**
 * Loads a bitmap for url with the same bound on both sides.
 */
public final class LoadBitmapTask extends ResultJob {
    public String url;
    public Context context;
    public int width;
    public int height;

    public LoadBitmapTask(int size, Context context, String url) {
        this.url = url;
        this.context = context;
        // One size fills both bounds, e.g. 512 gives 512 by 512.
        this.width = size;
        this.height = size;
    }

    @Override
    public Object execute() {
        o4.f_2 options = o4.f_2.P().x(this.width, this.height);
        Bitmap bitmap = null;
        // A null or empty url loads from null instead.
        o4.d_2 target = !TextUtils.isEmpty(this.url)
                ? com.bumptech.glide.c_2.e(this.context).i().a0(this.url).P_2(options).d0()
                : com.bumptech.glide.c_2.e(this.context).i().X(null).P_2(options).d0();
        // On an execution failure or interrupt the trace is printed and null is returned.
        try {
            bitmap = (Bitmap) target.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
