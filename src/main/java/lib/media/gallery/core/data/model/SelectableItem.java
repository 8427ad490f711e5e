package lib.media.gallery.core.data.model;

/**
 * An entry of the older gallery's lists (media, albums, time line groups), with the dates it sorts by:
 * the newest first by date taken, then by date added, then by date modified.
 */
public abstract class SelectableItem implements Comparable<SelectableItem> {
    public long dateTaken;
    public long dateAdded;
    public long dateModified;

    @Override
    public int compareTo(SelectableItem another) {
        int cmp = Long.compare(another.dateTaken, dateTaken);
        if (cmp == 0) {
            cmp = Long.compare(another.dateAdded, dateAdded);
        }
        if (cmp == 0) {
            cmp = Long.compare(another.dateModified, dateModified);
        }
        return cmp;
    }
}
