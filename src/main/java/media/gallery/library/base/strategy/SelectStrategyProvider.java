/*
 * Supplies the SelectStrategy to use; a no-argument constructor reference such as
 * EditorSelectStrategy::new satisfies it.
 */
package media.gallery.library.base.strategy;

public interface SelectStrategyProvider {
    SelectStrategy getSelectStrategy();
}
