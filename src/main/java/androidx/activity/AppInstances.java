package androidx.activity;

import android.app.Application;
import android.content.Context;

/**
 * The app's shared instances: the application of a context and the editor's factory.
 */
public class AppInstances {
    /** The context's Application, or null when it has none (a bare context in a test). */
    public static Application applicationOf(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    private static editor.EditorFactory editorFactory;

    /** The editor's factory: what the editor and the shop screens open from outside themselves. */
    public static synchronized editor.EditorFactory editorFactory() {
        if (editorFactory == null) {
            editorFactory = new editor.EditorFactory();
        }
        return editorFactory;
    }
}
