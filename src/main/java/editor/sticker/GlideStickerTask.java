/*
 * Loads a sticker's path through Glide as a Drawable sized width by height, as the result of a
 * background job. produceResult blocks on the FutureTarget until loading ends, and returns null
 * after printing the error if the load fails or the wait is interrupted.
 */
package editor.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

public final class GlideStickerTask extends ResultJob {
    public final EditorSticker sticker;
    public Context context;
    /**
     * Size requested from Glide; set these before produceResult runs to load at another size.
     */
    public int width = 1000, height = 1000;

    public GlideStickerTask(Context context, EditorSticker sticker) {
        this.sticker = sticker;
        this.context = context;
    }

    @Override
    public final Object produceResult() {
        final Drawable drawable;

        RequestOptions requestOptions = new RequestOptions().override(width, height);
        FutureTarget<Drawable> futureTarget = Glide.with(context).asDrawable().load(sticker.path)
                .apply(requestOptions).submit();
        try {
            drawable = futureTarget.get();
            return drawable;


        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }


}
