package app.compare;

/**
 * Extension point for compare result of two values.
 */
public interface ValueComparator {

    /**
     * Compare two values.
     */
    int compare(Object value1, Object value2);
}
