/*
 * Adapts a ComponentActivity to ci.a_2: each invoke() returns ComponentActivity.Q0 applied to the
 * held activity.
 */
package androidx.activity;

public final class e_2 implements ci.a_2 {
    public e_2(ComponentActivity componentActivity) {
        this.a = componentActivity;
    }

    @Override
    public final Object invoke() {
        return ComponentActivity.Q0(this.a);
    }

    public final ComponentActivity a;
}
