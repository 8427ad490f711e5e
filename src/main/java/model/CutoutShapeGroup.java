package model;

import java.util.ArrayList;

/** One category of cutout shapes: its title, its shapes and where they start in the flat list. */
public class CutoutShapeGroup {
    public int title;
    public int startIndex;
    /** First visible shape of this group when the strip was last scrolled. */
    public int scrollPosition;
    public ArrayList<CutoutShapeItem> cutoutShapeItem = new ArrayList<>();
}
