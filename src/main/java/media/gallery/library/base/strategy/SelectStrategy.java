package media.gallery.library.base.strategy;

/** What the select screen does with the picks; each kind of strategy has its own entry. */
public interface SelectStrategy {
}
