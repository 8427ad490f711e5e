package io.file;

import java.io.File;

import engine.resource.Resource;

import transform.Options;
import transform.ResourceDecoder;

/**
 * Decodes a {@link java.io.File} from a {@link File}.
 */
public final class FileDecoder implements ResourceDecoder<File> {


    /**
     * Accepts every File. The options are not consulted.
     */
    @Override
    public boolean handles(File source, Options options) {
        return true;
    }


    @Override
    public Resource decode(File source, int width, int height, Options options)  {
        return new FileResource(source);
    }
}
