/*
 * Produces a sticker's Drawable, choosing the loader from its flags. When keyframeLinear is set,
 * the path is parsed as SVG XML by SvgParser, read from the app's assets if keyframeCount is 0 and
 * from the file system otherwise. Otherwise Glide loads it at 450 by 450 pixels, blocking until
 * done. Any failure is printed and null is returned.
 */
package editor.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import app.edit.ResultJob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import svg.SvgParser;

public final class StickerLoadTask extends ResultJob {
    public final EditorSticker sticker;
    public Context context;
    public AssetManager assets;

    public StickerLoadTask(Context context, EditorSticker sticker) {
        this.sticker = sticker;
        this.context = context;
        // Fetched once here so the SVG branch can open asset paths without going back to the
        // context.
        assets = context.getAssets();
    }

    @Override
    public final Object produceResult() {
        Drawable drawable = null;
        if (sticker.keyframeLinear) {
            XmlPullParser xmlPullParser = null;
            InputStream inputStream = null;
            try {
                if (sticker.keyframeCount == 0) {
                    inputStream = assets.open(sticker.path);
                } else {
                    inputStream = new FileInputStream(this.sticker.path);
                }

                xmlPullParser = Xml.newPullParser();
                // A null encoding lets the parser detect it from the stream itself.
                xmlPullParser.setInput(inputStream, null);
                drawable = SvgParser.parse(xmlPullParser);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or not; the stream stays null if opening it
                // failed, so there is nothing to close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            RequestOptions requestOptions = new RequestOptions().override(450, 450);
            String path = this.sticker.path;
            FutureTarget<Drawable> futureTarget = Glide.with(context).asDrawable()
                    .load(path).apply(requestOptions).submit();
            try {
                drawable = futureTarget.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        return drawable;
    }


}
