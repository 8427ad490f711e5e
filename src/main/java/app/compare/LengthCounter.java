package app.compare;

/**
 * Extension point for count length of any value.
 */
public interface LengthCounter {

    /**
     * Count length of given value.
     */
    int countLength(Object value);
}
