package app.layout.model2;

import java.io.File;

/**
 * Pairs a file with an index and slot name; the no-argument constructor leaves both references
 * null and index 0.
 */
public final class LayoutSlot {
    public String slotName;
    public File file;
    public int index;

    public LayoutSlot() {
    }

    public LayoutSlot(File file, int index, String slotName) {
        this.file = file;
        this.index = index;
        this.slotName = slotName;
    }
}
