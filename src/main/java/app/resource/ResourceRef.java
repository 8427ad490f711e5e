/*
 * Marker interface bound to an Editor subtype; it declares no methods.
 */
package app.resource;

import editor.canvas.Editor;

public interface ResourceRef<T extends Editor> {

}
