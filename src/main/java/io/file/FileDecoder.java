/*
 * Glide decoder that hands the source File back unchanged inside a FileResource; it accepts every
 * source and ignores the requested size and options.
 */
package io.file;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * Decodes a {@link java.io.File} from a {@link File}.
 */
public final class FileDecoder implements ResourceDecoder<File, File> {


    @Override
    public boolean handles(File source, Options options) {
        return true;
    }


    @Override
    public Resource<File> decode(File source, int width, int height, Options options)  {
        return new FileResource(source);
    }
}
