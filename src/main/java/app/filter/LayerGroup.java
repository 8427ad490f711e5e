/*
 * A titled list of BackgroundSpec items with a selected index that starts at -1, below any valid
 * position.
 */
package app.filter;

import java.util.List;

import app.model.BackgroundSpec;

public final class LayerGroup {
    public String title;
    public List<BackgroundSpec> items;
    public int selectedIndex = -1;
}
