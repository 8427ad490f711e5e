/*
 * Loads a drawable for a url through Glide, blocking the calling thread, with the request size and
 * an optional LevelTransformation chosen from the mode and level given to the constructor.
 */
package app.editor2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import app.transform.LevelTransformation;

public final class LoadTypedDrawableTask extends ResultJob {
    public String url;
    public String type;
    public Context context;
    public int mode;
    public int level;

    /**
     * Unlike the other loaders, the url is passed to Glide as given, with no empty check.
     */
    public LoadTypedDrawableTask(int mode, int level, Context context, String url) {
        this.url = url;
        this.mode = mode;
        this.type = "photo";
        this.context = context;
        this.level = level;
    }

    @Override
    public Object produceResult() {
        RequestOptions options;
        // A nonzero level with any mode but 5 applies LevelTransformation with level and 3 at 800
        // by 800; otherwise options use 1440 by 1440.
        if (this.level != 0 && this.mode != 5) {
            RequestOptions sizeOptions = new RequestOptions().override(800, 800);
            LevelTransformation transformation = new LevelTransformation(this.level, 3);
            options = sizeOptions.transform(transformation);
        } else {
            options = new RequestOptions().override(1440, 1440);
        }
        FutureTarget<Drawable> target = "photo".equals(this.type)
                ? Glide.with(this.context).asDrawable().load(this.url).apply(options).submit()
                : Glide.with(this.context).asDrawable().load(this.url).apply(options).submit();
        Drawable drawable = null;
        // Failed or interrupted loads are printed and the method returns null.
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
