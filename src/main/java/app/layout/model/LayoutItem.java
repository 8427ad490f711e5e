package app.layout.model;

import app.layout.model2.DoodleLayer;

/**
 * Plain holder pairing a Layout2 with its order, title, description and DoodleLayer style.
 */
public final class LayoutItem {
    public int order;
    public String title;
    public String description;
    public Layout2 layout;
    public DoodleLayer style;
}
