/*
 * Describes an image as either a resource id or a Uri; whichever one it is not stays null. Both
 * constructors mark the source active. A file Uri whose literal path does not exist is replaced by
 * its percent-decoded form.
 */
package app.net.uri;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ImageSource {
    public boolean active;
    public final Integer resourceId;
    public final Uri uri;

    public ImageSource(int resource) {
        this.uri = null;
        this.resourceId = Integer.valueOf(resource);
        this.active = true;
    }

    public ImageSource(Uri uri) {
        this.resourceId = null;
        this.active = true;
        String uriString = uri.toString();
        // A file URI whose literal path is missing may be percent-encoded
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                // URLDecoder also turns '+' into a space. If decoding throws, the Uri given to the
                // constructor is kept.
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            } catch (UnsupportedEncodingException unused) {
            }
        }
        this.uri = uri;
    }
}
