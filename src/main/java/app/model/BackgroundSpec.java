package app.model;

/**
 * One background of the Background table: a picture from the bundled assets
 * (editor_backgrounds/groupName/highRes, with a small icon beside it), or, with type "photo",
 * a picture of the user's at localPath.
 */
public final class BackgroundSpec {
    public int id;
    public String name;
    public String icon;
    public String highRes;
    public String groupName;
    public String type;
    public String localPath;

    public BackgroundSpec(String name, String icon, String highRes, int id, String groupName, String type, String localPath) {
        this.name = name;
        this.icon = icon;
        this.highRes = highRes;
        this.id = id;
        this.groupName = groupName;
        this.type = type;
        this.localPath = localPath;
    }

    /**
     * Where the thumbnail of this background is: the user's picture itself, or the bundled icon.
     */
    public String getImagePath() {
        if ("photo".equals(type)) {
            return localPath;
        }
        return "file:///android_asset/editor_backgrounds/" + groupName + "/" + icon;
    }
}
