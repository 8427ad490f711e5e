package collection;

/**
 * Values kept by an int key, such as layouts by their id.
 */
public interface ItemHolder<V> {
    void put(int key, V value);
}
