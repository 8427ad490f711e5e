package model;

/**
 * What the crop view hands its crop parameters to: the single image layer, which takes the crop
 * matrix when the crop is applied.
 */
public interface ScaleListener {
}
