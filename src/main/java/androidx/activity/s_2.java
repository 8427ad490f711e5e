package androidx.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.lang.reflect.Type;
import java.util.concurrent.ScheduledExecutorService;

public final class s_2 implements ComponentFactory {
    /**
     * Returns (leftEdge − multiplier × rightEdge) × totalRange. For example, 2, 3, 10 and 0.5 give
     * (10 − 6) × 0.5 = 2.
     */
    public static float a(float multiplier, float rightEdge, float leftEdge, float totalRange) {
        return (leftEdge - (multiplier * rightEdge)) * totalRange;
    }

    /**
     * int addition wraps silently on overflow.
     */
    public static int c(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Appends to the caller's builder, so sb is changed as well as read.
     */
    public static String d(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String e(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String f(String a, String b, String c) {
        return a + b + c;
    }

    public static String g(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String h(String prefix, Type type) {
        return prefix + type;
    }

    /**
     * Returns the executor held by ExecutorsRegistrar.a, and container is not used.
     */
    @Override
    public Object create(ComponentContainer container) {
        return (ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get();
    }
}
