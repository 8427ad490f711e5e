package background;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;
import app.transform.LevelTransformation;

/**
 * Loads the picture of a collage background: the photo or background file at path, blurred when
 * blurRadius is above 0. The processing service's worker runs it and hands the drawable to the
 * job's owner, the background layer; a restore calls load directly.
 */
public final class BackgroundRequest extends ResultJob<Drawable> {
    public final Context context;
    public final String imageType;
    public final String path;
    public final int blurRadius;
    public final boolean customImage;
    public int maxWidth = 1440;
    public int maxHeight = 2160;

    public BackgroundRequest(Context context, String imageType, String path, int blurRadius, boolean customImage) {
        this.context = context;
        this.imageType = imageType;
        this.path = path;
        this.blurRadius = blurRadius;
        this.customImage = customImage;
    }

    public final Drawable load() {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        RequestOptions options = new RequestOptions().override(maxWidth, maxHeight);
        if (blurRadius > 0) {
            options = options.transform(new LevelTransformation(blurRadius, 3));
        }
        try {
            return Glide.with(context).asDrawable().load(path).apply(options).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final Drawable produceResult() {
        return load();
    }
}
