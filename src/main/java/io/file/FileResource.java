/*
 * Glide resource holding a non-null File: get returns it as is, the size is reported as 1, and
 * recycle has nothing to release.
 */
package io.file;

import com.bumptech.glide.util.Preconditions;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple resource implementation for files.
 */
public final class FileResource implements Resource<File> {
  public final File file;

  public FileResource(File file) {
    Preconditions.checkNotNull(file);
    this.file = file;
  }

  @Override
  public Class<File> getResourceClass() {
    // Returns the runtime class of file, which is File or a subclass; the cast is unchecked.
    return (Class<File>) file.getClass();
  }

  @Override
  public File get() {
    return file;
  }

  @Override
  public int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
