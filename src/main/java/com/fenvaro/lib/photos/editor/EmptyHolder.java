package com.fenvaro.lib.photos.editor;

/**
 * Declares an empty final class that has no fields, constructors or methods.
 */
public final class EmptyHolder {
}
