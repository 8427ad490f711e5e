/*
 * Holds the list passed in at construction, keeping that same reference.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class ListHolder {

    public final List items;

    public ListHolder(ArrayList list) {
        this.items = list;
    }
}
