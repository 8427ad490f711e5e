/*
 * Holds parsed TIFF metadata: the byte order, the raw bytes, a list of extra byte blobs and up to
 * five directories indexed 0 to 4. readDirectory files each tag into the directory named by its
 * ifdId, creating that directory on first use, and equals compares all of this content.
 */
package app.exif;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public final class TiffMetadata {
    public final ByteOrder byteOrder;
    public final ExifDirectory[] directories = new ExifDirectory[5];

    public byte[] bytes;
    public ArrayList<byte[]> blobs = new ArrayList<>();


    public TiffMetadata(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }


    public final ExifTag readDirectory(ExifTag tag) {
        if (tag != null) {
            int ifdIndex = tag.ifdId;
            // Only ids 0 to 4 fit the five-slot array. Any other id, or a null tag, returns null
            // and stores nothing.
            if (ifdIndex == 0 || ifdIndex == 1 || ifdIndex == 2 || ifdIndex == 3 || ifdIndex == 4) {
                ExifDirectory directory = this.directories[ifdIndex];
                if (directory == null) {
                    directory = new ExifDirectory(ifdIndex);
                    this.directories[ifdIndex] = directory;
                }
                return directory.putTag(tag);
            }
        }
        return null;
    }

    public final ExifDirectory getDirectory(int i) {
        Charset charset = ExifTag.CHARSET;
        if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
            return this.directories[i];
        }
        return null;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TiffMetadata)) {
            return false;
        }

        TiffMetadata tiffMetadata = (TiffMetadata) obj;
        // ByteOrder has only two shared constants, so an identity check is enough here.
        if (tiffMetadata.byteOrder != this.byteOrder) return false;
        if (tiffMetadata.blobs.size() != this.blobs.size()) return false;
        if (!Arrays.equals(tiffMetadata.bytes, this.bytes)) return false;

        for (int i = 0; i < this.blobs.size(); i++) {
            if (!Arrays.equals(tiffMetadata.blobs.get(i), this.blobs.get(i))) return false;
        }

        for (int i = 0; i < 5; i++) {
            ExifDirectory thatDirectory = tiffMetadata.getDirectory(i);
            ExifDirectory thisDirectory = this.getDirectory(i);

            // The same reference, including both being null, counts as equal. If only this side is
            // null, ExifDirectory's equals decides the result.
            if (thatDirectory == thisDirectory) continue;
            if (thatDirectory == null) return false;

            if (!thatDirectory.equals(thisDirectory)) {
                return false;
            }
        }

        return true;
    }
}
