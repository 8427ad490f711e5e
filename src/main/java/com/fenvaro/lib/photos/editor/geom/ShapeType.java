/*
 * Two kinds of shape: a quadrangle or a free path.
 */
package com.fenvaro.lib.photos.editor.geom;

public enum ShapeType {
    QUADRANGLE,
    PATH
}
