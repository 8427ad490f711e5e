package model;

/**
 * What ShapeView reports with a saved shape cutout (its listener's onShapeSaved).
 */
public class ShapeItem {
}
