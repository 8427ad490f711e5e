/*
 * Decodes animated WebP data into platform AnimatedImageDrawable resources for Glide. The outer
 * object only holds the header parsers and the array pool. The nested ByteBufferDecoder and
 * StreamDecoder use these in handles, accepting input only when the parsers report ANIMATED_WEBP.
 * In decode, each turns its input into an ImageDecoder source and shares decodeAnimated. The
 * result is wrapped in AnimatedDrawableResource, which stops playback on recycle and reports an
 * estimated byte size.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

public final class AnimatedWebpDecoder
{
    public final List<ImageHeaderParser> parsers;
    public final ArrayPool arrayPool;

    public AnimatedWebpDecoder(List<ImageHeaderParser> list, ArrayPool arrayPool)
    {
        this.parsers = list;
        this.arrayPool = arrayPool;
    }

    /**
     * Decodes through ImageDecoder, and DefaultOnHeaderDecodedListener applies the requested size
     * i by i1 and the options. Any drawable type other than AnimatedImageDrawable becomes an
     * IOException. That exception, like any other throwable from decoding, leaves through rethrow
     * unchanged, so a checked IOException reaches the caller even though this method declares
     * none.
     */
    public static AnimatedDrawableResource decodeAnimated(ImageDecoder.Source source, int i, int i1, Options options)
    {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(i, i1, options));
            if (!(drawable instanceof AnimatedImageDrawable)) {
                throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
            }
            return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws its argument as it is. The unchecked cast lets a checked exception pass through a
     * method with no throws clause, and the RuntimeException return type only lets callers write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class ByteBufferDecoder implements ResourceDecoder
    {
        public final AnimatedWebpDecoder decoder;

        public ByteBufferDecoder(AnimatedWebpDecoder decoder)
        {
            this.decoder = decoder;
        }

        @Override
        public final Resource decode(Object data, int width, int height, Options options) throws IOException
        {
            ImageDecoder.Source createSource = ImageDecoder.createSource((ByteBuffer) data);
            decoder.getClass();
            return AnimatedWebpDecoder.decodeAnimated(createSource, width, height, options);
        }

        @Override
        public final boolean handles(Object data, Options options) throws IOException
        {
            return ImageHeaderParserUtils.getType(decoder.parsers, (ByteBuffer) data) == ImageHeaderParser.ImageType.ANIMATED_WEBP;
        }
    }

    public static final class StreamDecoder implements ResourceDecoder
    {
        public final AnimatedWebpDecoder decoder;

        public StreamDecoder(AnimatedWebpDecoder decoder)
        {
            this.decoder = decoder;
        }

        @Override
        public final Resource decode(Object data, int width, int height, Options options) throws IOException
        {
            // The stream is first read fully into a ByteBuffer, which becomes the ImageDecoder
            // source, so the whole encoded file is held in memory while decoding.
            ImageDecoder.Source createSource = ImageDecoder.createSource(ByteBufferUtil.fromStream((InputStream) data));
            decoder.getClass();
            return AnimatedWebpDecoder.decodeAnimated(createSource, width, height, options);
        }

        @Override
        public final boolean handles(Object data, Options options) throws IOException
        {
            InputStream stream = (InputStream) data;
            AnimatedWebpDecoder decoder = this.decoder;
            // Unlike the ByteBuffer variant, reading the header from a stream also takes the array
            // pool.
            return ImageHeaderParserUtils.getType(decoder.parsers, stream, decoder.arrayPool) == ImageHeaderParser.ImageType.ANIMATED_WEBP;
        }
    }

    public static final class AnimatedDrawableResource implements Resource
    {
        public final AnimatedImageDrawable drawable;

        public AnimatedDrawableResource(AnimatedImageDrawable animatedImageDrawable)
        {
            this.drawable = animatedImageDrawable;
        }

        @Override
        public final void recycle()
        {
            // Stops playback and removes registered animation callbacks, so a released resource
            // reports nothing further.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }

        @Override
        public final int getSize()
        {
            // Estimates memory as the bytes of one ARGB_8888 pixel, times 2, times the intrinsic
            // area. For a 100 by 50 drawable that is 4 * 2 * 50 * 100 = 40000 bytes.
            return Util.getBitmapByteSize(1, 1, Bitmap.Config.ARGB_8888) * 2 * drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth();
        }

        @Override
        public final Class<Drawable> getResourceClass()
        {
            return Drawable.class;
        }

        @Override
        public final Object get()
        {
            return drawable;
        }
    }
}
