package androidx.activity;

import editor.EditorFactory;

public final class t_2 {
    static final EditorFactory FACTORY = new EditorFactory();

    /**
     * The factory of the editor's outside screens.
     */
    public static EditorFactory h() {
        return FACTORY;
    }
}
