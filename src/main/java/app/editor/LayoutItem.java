/*
 * Pairs a layout with a path string and a blur style.
 */
package app.editor;

import app.layout.model2.BlurLayer;

public final class LayoutItem
{
    public Layout2 layout;
    public String path;
    public BlurLayer style;
}
