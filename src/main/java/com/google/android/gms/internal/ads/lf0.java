package com.google.android.gms.internal.ads;

/**
 * The app's own options of an editor preset job run (not the ads SDK): a keeps the job's size
 * locked, b marks a run from a touch on the compare or edit box, c a preview run.
 */
public final class lf0 {
    public boolean a;
    public boolean b;
    public boolean c;

    public lf0(boolean sizeLocked, boolean fromTouch, boolean preview) {
        this.a = sizeLocked;
        this.b = fromTouch;
        this.c = preview;
    }
}
