package editor.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

import o4.RequestOptions;
import o4.d_2;

/**
 * Loads the sticker's path through Glide at width by height, 1000 by 1000 unless changed before
 * compute runs.
 */
public final class GlideStickerTask extends ResultJob {
    public final EditorSticker sticker;
    public Context context;
    public int width = 1000, height = 1000;

    public GlideStickerTask(Context context, EditorSticker sticker) {
        this.sticker = sticker;
        this.context = context;
    }

    @Override
    public final Object compute() {
        final Drawable drawable;

        RequestOptions requestOptions = RequestOptions.P().x(width, height);
        d_2 futureTarget = com.bumptech.glide.c_2.e(context).l().a0(sticker.path)
                .P_2(requestOptions).d0();
        try {
            // Blocks the calling thread until the load finishes.
            drawable = (Drawable) futureTarget.get();
            return drawable;


        } catch (ExecutionException e) {
            // On a failed or interrupted load, compute returns null.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }


}
