/*
 * Holds a changeable int value for a tagged filter setting; subclasses give its allowed bounds.
 */
package editor.image.filter.core.parameter;

/**
 * A whole-number setting within getMinimum()..getMaximum().
 */
public abstract class IntParameter extends FilterParameter {
    public int value;

    public IntParameter(String tag, int value) {
        super(tag);
        this.value = value;
    }

    public abstract int getMinimum();

    public abstract int getMaximum();
}
