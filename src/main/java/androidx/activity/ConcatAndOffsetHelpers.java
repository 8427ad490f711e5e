package androidx.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.lang.reflect.Type;

/**
 * Merged helpers: string concatenations, an alignment offset, a sum, a RecyclerView description,
 * and a Firebase ComponentFactory that returns the shared background executor.
 */
public final class ConcatAndOffsetHelpers implements ComponentFactory {
    /**
     * Returns (space − size × scale) × fraction: the offset that puts size, scaled by scale, at
     * fraction of the room left in space (0.5 centres it). For example, 2, 3, 10 and 0.5 give
     * (10 − 6) × 0.5 = 2.
     */
    public static float alignOffset(float size, float scale, float space, float fraction) {
        return (space - (size * scale)) * fraction;
    }

    /**
     * int addition wraps silently on overflow.
     */
    public static int sum(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Appends to the caller's builder, so sb is changed as well as read.
     */
    public static String appendRecyclerViewInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concat(String prefix, Type type) {
        return prefix + type;
    }

    /**
     * Returns the executor held by ExecutorsRegistrar.BG_EXECUTOR, and container is not used.
     */
    @Override
    public Object create(ComponentContainer container) {
        return ExecutorsRegistrar.BG_EXECUTOR.get();
    }
}
