package app.editor2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;
import app.transform.LevelTransformation;

/**
 * Loads a drawable for url; level and mode choose between a transformation and fixed-size options.
 */
public final class LoadTypedDrawableTask extends ResultJob {
    public String url;
    public String type;
    public Context context;
    public int mode;
    public int level;

    public LoadTypedDrawableTask(int mode, int level, Context context, String url) {
        this.url = url;
        this.mode = mode;
        this.type = "photo";
        this.context = context;
        this.level = level;
    }

    @Override
    public Object execute() {
        o4.f_2 options;
        // A nonzero level with any mode but 5 applies LevelTransformation with level and 3;
        // otherwise options use 1440 by 1440.
        if (this.level != 0 && this.mode != 5) {
            o4.f_2 sizeOptions = o4.f_2.P().x(800, 800);
            LevelTransformation transformation = new LevelTransformation(this.level, 3);
            options = new o4.f_2().M(transformation, true);
        } else {
            options = o4.f_2.P().x(1440, 1440);
        }
        o4.d_2 target = "photo".equals(this.type)
                ? com.bumptech.glide.c_2.e(this.context).l().a0(this.url).P_2(options).d0()
                : com.bumptech.glide.c_2.e(this.context).l().a0(this.url).P_2(options).d0();
        Drawable drawable = null;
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
