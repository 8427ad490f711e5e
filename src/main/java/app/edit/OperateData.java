/*
 * Holds one operation entry: an icon id, a name id and a selected flag. toString prints all three,
 * labelling the flag isSelect.
 */
package app.edit;

public final class OperateData {
    /**
     * ICON图片id
     */
    public int icon;
    /**
     * ICON名字id
     */
    public int name;
    /**
     * 是否选择
     */
    public boolean selected;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("OperateData{icon=");
        builder.append(this.icon);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", isSelect=");
        builder.append(this.selected);
        builder.append('}');
        return builder.toString();
    }
}
