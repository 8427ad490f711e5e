package androidx.activity;

/**
 * The app's own helper base class; TextureFrameWrapper extends it.
 */
public class t_2 {
}
