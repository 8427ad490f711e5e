/*
 * Holds an ordered list of items with one optionally selected entry, iterated in list order.
 */
package app.selection;

import java.util.ArrayList;
import java.util.Iterator;

import app.item.Item;

public final class SelectableList implements Iterable<Item> {
    public Item selected;
    public final ArrayList<Item> items = new ArrayList<>();
    public final ArrayList<Item> backup = new ArrayList<>();

    /**
     * An index outside 0..size-1 matches nothing and leaves the previous selection in place.
     */
    public void select(int index) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            Item item = this.items.get(i);
            if (i == index) {
                this.selected = item;
            }
        }
    }

    @Override
    public Iterator<Item> iterator() {
        return this.items.iterator();
    }
}
