package app.data.buffer;

import util.MathUtils;

import engine.resource.l_2;

public final class ByteArrayResource implements l_2<byte[]> {
    public final byte[] data;

    /**
     * The array is kept as given, not copied, so later writes to it show through get().
     */
    public ByteArrayResource(byte[] bytes) {
        MathUtils.checkNotNull(bytes);
        this.data = bytes;
    }

    @Override
    public final int b() {
        // The size is the array length.
        return this.data.length;
    }

    @Override
    public final Class<byte[]> d() {
        return byte[].class;
    }

    @Override
    public final byte[] get() {
        return this.data;
    }

    @Override
    public final void a() {
    }
}
