/*
 * Shows a camera preview through OpenGL ES 2.0, drawing with a CEffectRenderer only when a redraw
 * is requested. Pause, resume and surface teardown are handed to one single-thread executor, so
 * they run one at a time, in call order, off the calling thread. A pause also waits on the
 * renderer's frame semaphore before the base class pauses. Measurement fits the view to an
 * optional aspect ratio, and a main-thread handler applies a fixed surface size taken from message
 * arguments.
 */
package com.fenvaro.cfilters;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;

import app.media.filters.CEffect;
import app.media.filters.CEffectRenderer;
import app.media.filters.OtherDrawer;
import app.media.filters.PauseRenderEvent;
import app.media.filters.SetEffectEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CEffectCameraPreviewView extends GLSurfaceView {

    public static final int DEFAULT_FLAG = 0;
    public CEffectRenderer renderer;
    public Handler handler;
    public int surfaceHeight = 0;
    public boolean keepAspectRatio = true;
    public int aspectWidth = 0;
    public int aspectHeight = 0;
    /**
     * A single worker thread, so a pause queued before a resume or a teardown always finishes
     * first.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CEffectCameraPreviewView(Context context) {
        super(context);
        init(context);
    }

    public CEffectCameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        renderer = new CEffectRenderer(this);
        // GLSurfaceView needs the client version set before setRenderer and the render mode set
        // only after it, so these three calls keep this order.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        handler = new SurfaceSizeHandler(context, this);
    }

    @Override
    public final void setPreserveEGLContextOnPause(boolean preserveOnPause) {
    }
    public CEffect getCEffect() {
        return renderer.effect;
    }

    public SurfaceTexture getSurfaceTexture() {
        return renderer.surfaceTexture;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown still lets pause or teardown tasks that are already queued run to the end; the
        // check only skips a repeated call.
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Without both ratio values, the view takes the sizes offered by the parent.
        if (aspectWidth==0||aspectHeight==0) {
           setMeasuredDimension(measureWidth, measureHeight);
           return;
        }
        int width;
        int height;
        if (keepAspectRatio){

            // Fits the largest box of the ratio into the offered space, with integer division
            // truncating. Example: ratio 3:4 in 1080x1920 gives 1920*3/4 = 1440 > 1080, so the
            // size becomes 1080 wide by 1080*4/3 = 1440 high.
            if (measureWidth<measureHeight*aspectWidth/aspectHeight){
                width=measureWidth;
                height=measureWidth*aspectHeight/aspectWidth;
            }else{
                height=measureHeight;
                width=measureHeight *aspectWidth/aspectHeight;
            }
        } else if (aspectWidth<aspectHeight){
            width=aspectWidth;
            height=aspectHeight;
        }else{
            width=aspectHeight;
            height=aspectWidth;
        }
        setMeasuredDimension(width, height);

    }

    @Override
    public void onPause() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                renderer.paused = true;
                if (renderer.glView != null) {
                    renderer.glView.queueEvent(new PauseRenderEvent(renderer));
                }
                try {
                    // Blocks the worker until a permit is released, so the base pause runs only
                    // after that. An interrupt is logged and the pause still goes ahead.
                    renderer.frameSemaphore.acquire();
                } catch (InterruptedException e) {
                    Log.e("OnScreenRender", new StringBuilder("").append(e.getMessage()).toString());
                }
                CEffectCameraPreviewView.super.onPause();
            }
        });
    }

    @Override
    public void onResume() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This task is queued behind any pending pause, so the paused flag is cleared only
                // after that pause and the base resume have both finished.
                CEffectCameraPreviewView.super.onResume();
                renderer.paused = false;
            }
        });
    }

    public static class SurfaceSizeHandler extends Handler {

        /**
         * The weak reference lets the view be collected while messages are still queued; in that
         * case handleMessage does nothing.
         */
        public WeakReference<CEffectCameraPreviewView> viewRef;

        public SurfaceSizeHandler(Context context, CEffectCameraPreviewView view) {
            // Bound to the main looper, so setFixedSize runs on the UI thread whichever thread
            // sends the message.
            super(context.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CEffectCameraPreviewView view = viewRef.get();
            if (view != null) {
                // arg1 carries the width and arg2 the height.
                int width = msg.arg1;
                int height = msg.arg2;
                SurfaceHolder holder = view.getHolder();
                if (holder == null) {
                    Log.e("CameraGLSurfaceView", "setAspectRatio update fixed size failed!");
                } else {
                    holder.setFixedSize(width, height);
                }
            }
        }
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        renderer.textureListener = listener;
    }

    public void setCEffect(final CEffect effect) {
        // When the renderer has no view yet, nothing is queued and the effect is not applied.
        if (renderer.glView != null) {
            renderer.glView.queueEvent(new SetEffectEvent(renderer, effect));
        }
    }

    public void setOtherDrawer(OtherDrawer drawer) {
        renderer.otherDrawer = drawer;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
        surfaceHeight = h;
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Queued behind any pending pause task. The renderer is released before the base class
        // tears down the surface, and this method waits until both have finished.
        Future<?> done = executor.submit(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.release();
                }
                CEffectCameraPreviewView.super.surfaceDestroyed(holder);
            }
        });
        try {
            // Blocks the caller until the worker has run the task. An interrupt restores the
            // thread's flag and returns without waiting, and a failure inside the task is rethrown
            // unchecked with its cause.
            done.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }

    }
}
