package com.google.android.gms.internal.ads;

/**
 * The app's own options of an editor preset job run (not the ads SDK): sizeLocked keeps the job's
 * size locked, fromTouch marks a run from a touch on the compare or edit box, preview a preview run.
 */
public final class PresetJobOptions {
    public boolean sizeLocked;
    public boolean fromTouch;
    public boolean preview;

    public PresetJobOptions(boolean sizeLocked, boolean fromTouch, boolean preview) {
        this.sizeLocked = sizeLocked;
        this.fromTouch = fromTouch;
        this.preview = preview;
    }
}
