/*
 * A list of FxItem entries with the grid's row count, column count and spacing.
 */
package app.filter;

import java.util.List;

public final class FxGroup {
    public List<FxItem> fxItems;
    public int rowCount;
    public int columnCount;
    public int spacing;
}
