package androidx.appcompat.widget;

public final class s_2 {
    /**
     * (to - from) * fraction + base: with base equal to from, the value a fraction of the way
     * from from to to.
     */
    public static float a(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
