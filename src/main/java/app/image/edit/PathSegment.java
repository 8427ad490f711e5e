/*
 * Holds one path command letter together with its numeric parameters.
 */
package app.image.edit;

public final class PathSegment {
    public char command;
    public float[] params;

    public PathSegment(float[] f, char command) {
        this.command = command;
        this.params = f;
    }
}
