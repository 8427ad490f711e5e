/*
 * Orders Comparable values in reverse natural order by calling t2.compareTo(t1), e.g. "b" before
 * "a"; any null gives -1.
 */
package app.gallery.data;

import java.util.Comparator;

public final class ReverseNaturalComparator implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        Comparable c2 = (Comparable) t1;
        Comparable c1 = (Comparable) t2;
        if (c1 == null || c2 == null) {
            return -1;
        }
        return c1.compareTo(c2);
    }
}
