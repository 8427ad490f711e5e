package com.fenvaro.photos.imageprocs.exif;

/**
 * Exception thrown when an Exif format error is encountered.
 *
 */
public class ExifInvalidFormatException extends Exception {
    /**
     * The message describes the Exif format error. No cause is attached.
     */
    public ExifInvalidFormatException(String message) {
        super(message);
    }
}
