package app.editor2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

public final class LoadSizedDrawableTask extends ResultJob {
    /**
     * Both bounds default to 1500; they are public, so callers can change them before execute.
     */
    public int width = 1500;
    public int height = 1500;
    public String url;
    public Context context;

    public LoadSizedDrawableTask(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public Object execute() {
        o4.f_2 options = o4.f_2.P().x(this.width, this.height);
        Drawable drawable = null;
        // A null or empty url loads from null instead.
        o4.d_2 target = !TextUtils.isEmpty(this.url)
                ? com.bumptech.glide.c_2.e(this.context).l().a0(this.url).P_2(options).d0()
                : com.bumptech.glide.c_2.e(this.context).l().X(null).P_2(options).d0();
        // On an execution failure or interrupt the trace is printed and null is returned.
        try {
            drawable = (Drawable) target.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
