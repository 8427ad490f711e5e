package media.gallery.library.base;

import media.gallery.editor.select.EditorSelectStrategy;
import media.gallery.library.base.strategy.SelectStrategyProvider;

/**
 * The older gallery library's settings: what its select screen does with the picks when the caller
 * asked for no result (the photo editor's collage).
 */
public final class GalleryLibrary {
    private static final SelectStrategyProvider selectStrategyProvider = EditorSelectStrategy::new;

    private GalleryLibrary() {
    }

    public static SelectStrategyProvider getSelectStrategyProvider() {
        return selectStrategyProvider;
    }
}
