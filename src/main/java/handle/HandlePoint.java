package handle;

/**
 * One end of a guide line of the cutout shape frame.
 */
public class HandlePoint {
    public float x;
    public float y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
