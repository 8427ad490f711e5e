/*
 * Wraps a non-null byte array as a Glide resource. Its size is the array length, get hands back
 * that same array every time, and recycle frees nothing.
 */
package app.data.buffer;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        // A null array throws NullPointerException here, so getSize never dereferences null.
        Preconditions.checkNotNull(bytes);
        this.data = bytes;
    }

    @Override
    public final int getSize() {
        return this.data.length;
    }

    @Override
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public final byte[] get() {
        return this.data;
    }

    @Override
    public final void recycle() {
    }
}
