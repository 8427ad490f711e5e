package androidx.appcompat.widget;

public final class Lerp {
    /**
     * (to - from) * fraction + base: with base equal to from, the value a fraction of the way
     * from from to to.
     */
    public static float lerp(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
