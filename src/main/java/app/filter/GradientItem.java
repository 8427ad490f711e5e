package app.filter;

/**
 * A gradient swatch that a round colour view can be given (CircleColorView.setGradientItem).
 */
public class GradientItem {
}
