package app.collage.resources;

/**
 * A key and a value that a collage cell changes in place: a drag handle's line and icon, or the
 * handle kind and line that a touch has picked.
 */
public final class ControlPair<K, V> {
    public K key;
    public V value;

    public ControlPair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
