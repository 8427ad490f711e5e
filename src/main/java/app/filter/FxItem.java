/*
 * Plain data for one effect entry. The no-argument constructor leaves every field at its Java
 * default. FxItem(id) sets the default icon, a single-space text, selected true and progress 0,
 * and leaves name null.
 */
package app.filter;

import collage.photocollage.editor.collagemaker.R;

public final class FxItem {
    public FxItem() {
    }

    public FxItem(int id) {
        this.iconRes = R.mipmap.fx_default;
        this.text = " ";
        this.id = id;
        this.selected = true;
        this.progress = 0;
    }
    public int id;
    public String name;
    public String text;
    public int iconRes;
    public boolean selected;
    public int progress;
}
