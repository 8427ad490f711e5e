package app.media.filters;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview's renderer. It owns the texture that the camera draws into, hands it to the
 * preview's texture listener once the surface has a size, and renders a frame each time the
 * camera delivers one, unless paused. The effect itself was drawn by the native effects library;
 * this renderer shows the frames plain.
 */
public class CEffectRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    public final GLSurfaceView glView;
    public CEffect effect;
    public OtherDrawer otherDrawer;
    public SurfaceTexture surfaceTexture;
    public TextureView.SurfaceTextureListener textureListener;
    public volatile boolean paused;
    /** A permit is given once the GL thread has run the pause event. */
    public final Semaphore frameSemaphore = new Semaphore(0);

    public CEffectRenderer(GLSurfaceView glView) {
        this.glView = glView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (textureListener != null && surfaceTexture != null) {
            textureListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (paused || surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        glView.requestRender();
    }

    /** Lets the texture go; the listener hears that it is destroyed. */
    public void release() {
        SurfaceTexture texture = surfaceTexture;
        if (texture == null) {
            return;
        }
        surfaceTexture = null;
        if (textureListener != null) {
            textureListener.onSurfaceTextureDestroyed(texture);
        }
        texture.release();
    }
}
