package app.model;

import java.util.ArrayList;

/**
 * One group of the BackgroundGroup table, with the backgrounds it holds (content) when it is
 * loaded from the bundled list.
 */
public final class EditorItem {
    public int id;
    public String name;
    public String icon;
    public ArrayList<BackgroundSpec> content = new ArrayList<>();

    public EditorItem(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    /**
     * The bundled cover picture of the group.
     */
    public String getCoverPath() {
        return "file:///android_asset/editor_backgrounds/" + name + "/" + icon;
    }
}
