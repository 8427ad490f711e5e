package app.filter;

/**
 * A text string paired with an int color.
 */
public final class TextOption {
    public String text;
    public int color;
    /** The setting value the option stands for (a picture size in pixels). */
    public int value;
}
