package app.collage.resources;

import androidx.collection.SparseArrayCompat;

import collection.ItemHolder;

/**
 * Values by int key (layouts by id, a layout's items by id), in key order.
 */
public class CoverSet<V> extends SparseArrayCompat<V> implements ItemHolder<V> {
}
