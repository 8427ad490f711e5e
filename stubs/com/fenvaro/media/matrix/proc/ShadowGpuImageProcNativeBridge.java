// Stand-in for the native library fenvaro_image_proc (not in the tree): a Robolectric shadow of
// GpuImageProcNativeBridge that keeps processors, algorithms, parameters, outputs and image frames
// under handles and runs the algorithms on the CPU (GpuPixelAlgorithms); like the engine, it keeps the
// sent picture and renders it again when a parameter changes, and an applied picture is rendered in place. The texture and surface
// converters of the GL path are not stood in for: their calls keep Robolectric's default answers.
package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;

import com.fenvaro.media.matrix.proc.algorithms.Algorithm;
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmKey;
import com.fenvaro.media.matrix.proc.output.ImageDataOutput;
import com.fenvaro.media.matrix.proc.output.TextureDataOutput;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(GpuImageProcNativeBridge.class)
public class ShadowGpuImageProcNativeBridge {
    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;

    static final class Proc {
        final GpuImageProc owner;
        final List<AlgorithmState> algorithms = new ArrayList<>();
        Object output;
        boolean canOutput = true;
        /**
         * The submitted picture, kept as the engine keeps its texture: a changed parameter renders it
         * again (a frame goes out with each change while output is on).
         */
        Bitmap input;
        /** The picture or a parameter changed while output was off: the frame goes out when it is on. */
        boolean changed;

        Proc(GpuImageProc owner) {
            this.owner = owner;
        }
    }

    static final class AlgorithmState {
        final AlgorithmKey key;
        final Map<String, Object> parameters = new HashMap<>();
        long parameterHandle;

        AlgorithmState(AlgorithmKey key) {
            this.key = key;
        }
    }

    private static synchronized long register(Object o) {
        long handle = nextHandle++;
        handles.put(handle, o);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T get(long handle, Class<T> type) {
        Object o = handles.get(handle);
        return type.isInstance(o) ? (T) o : null;
    }

    @Resetter
    public static synchronized void reset() {
        handles.clear();
        nextHandle = 1;
    }

    /**
     * Robolectric's native graphics runtime looks up its java.nio classes (libnativehelper's
     * JniConstants) on the first buffer copy, and that lookup is not safe when two threads start it
     * at once: each first call puts its own JNIEnv into one shared slot, so the lookup may run with
     * the other thread's JNIEnv and abort the JVM ("JniConstants: Class not found:
     * java/nio/FloatBuffer"). Frames of this engine go through buffers on the editor's worker threads
     * (deliver below, and the frame's copyPixelsFromBuffer in the app), several at once; so the
     * lookup is done here, once, when the first engine is made, before any frame moves.
     */
    private static boolean buffersReady;

    @Implementation
    protected static long createGpuImageProc(long nativePtrEGLCtx, String name, GpuImageProc p) {
        synchronized (ShadowGpuImageProcNativeBridge.class) {
            if (!buffersReady) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
                buffersReady = true;
            }
        }
        return register(new Proc(p));
    }

    @Implementation
    protected static long getGpuImageProcGlContext(long p) {
        return p;
    }

    @Implementation
    protected static long createImageDataOutput(ImageDataOutput o) {
        return register(o);
    }

    @Implementation
    protected static long createTextureDataOutput(TextureDataOutput o) {
        return register(o);
    }

    @Implementation
    protected static void setGpuImageProcDataOutput(long p, long dataOutputHandle) {
        Proc proc = get(p, Proc.class);
        if (proc != null) {
            proc.output = handles.get(dataOutputHandle);
        }
    }

    @Implementation
    protected static void setGpuImageProcIsStreamMode(long p, boolean isStreamMode) {
    }

    @Implementation
    protected static void setGpuImageProcIsCanOutput(long p, boolean input) {
        Proc proc = get(p, Proc.class);
        if (proc == null) {
            return;
        }
        proc.canOutput = input;
        if (input && proc.changed) {
            proc.changed = false;
            deliver(proc, render(proc, proc.input));
        }
    }

    @Implementation
    protected static void releaseGpuImageProc(long p) {
        synchronized (ShadowGpuImageProcNativeBridge.class) {
            handles.remove(p);
        }
    }

    /** The key of the algorithm comes in the first argument (Algorithm passes key.key). */
    @Implementation
    protected static long createAlgorithm(long key, Algorithm algorithm) {
        for (AlgorithmKey k : AlgorithmKey.values()) {
            if (k.getKey() == key) {
                return register(new AlgorithmState(k));
            }
        }
        throw new IllegalArgumentException("Unknown algorithm key " + key);
    }

    @Implementation
    protected static long getParameter(long image) {
        AlgorithmState state = get(image, AlgorithmState.class);
        if (state == null) {
            return 0;
        }
        if (state.parameterHandle == 0) {
            state.parameterHandle = register(state.parameters);
        }
        return state.parameterHandle;
    }

    private static void setParameter(long handle, String name, Object value) {
        @SuppressWarnings("unchecked")
        Map<String, Object> parameters = get(handle, Map.class);
        if (parameters != null) {
            parameters.put(name, value);
            renderAgain(handle);
        }
    }

    /** Each engine with an algorithm of these parameters renders its picture again. */
    private static void renderAgain(long parameterHandle) {
        List<Proc> procs = new ArrayList<>();
        synchronized (ShadowGpuImageProcNativeBridge.class) {
            for (Object o : handles.values()) {
                if (o instanceof Proc) {
                    for (AlgorithmState state : ((Proc) o).algorithms) {
                        if (state.parameterHandle == parameterHandle) {
                            procs.add((Proc) o);
                            break;
                        }
                    }
                }
            }
        }
        for (Proc proc : procs) {
            renderAgain(proc);
        }
    }

    private static void renderAgain(Proc proc) {
        if (proc.input == null) {
            return;
        }
        if (proc.canOutput) {
            deliver(proc, render(proc, proc.input));
        } else {
            proc.changed = true;
        }
    }

    @Implementation
    protected static void setParameterFloat(long image, String name, float input) {
        setParameter(image, name, input);
    }

    @Implementation
    protected static void setParameterInt(long image, String name, int input) {
        setParameter(image, name, input);
    }

    @Implementation
    protected static void setParameterBoolean(long image, String name, boolean input) {
        setParameter(image, name, input);
    }

    @Implementation
    protected static void setParameterByteArray(long image, String name, byte[] input) {
        setParameter(image, name, input == null ? null : input.clone());
    }

    @Implementation
    protected static void setParameterBitmap(long image, String name, Bitmap input) {
        setParameter(image, name, input);
    }

    /** A long parameter names an image frame (for example the LUT of "lut_frame"). */
    @Implementation
    protected static void setParameterLong(long image, String name, long input) {
        setParameter(image, name, get(input, Bitmap.class));
    }

    @Implementation
    protected static void invalidateAlgorithm(long image) {
        AlgorithmState state = get(image, AlgorithmState.class);
        if (state != null && state.parameterHandle != 0) {
            renderAgain(state.parameterHandle);
        }
    }

    @Implementation
    protected static void addAlgorithm(long p, long image) {
        Proc proc = get(p, Proc.class);
        AlgorithmState state = get(image, AlgorithmState.class);
        if (proc != null && state != null && !proc.algorithms.contains(state)) {
            proc.algorithms.add(state);
        }
    }

    @Implementation
    protected static void removeAlgorithm(long p, long image) {
        Proc proc = get(p, Proc.class);
        AlgorithmState state = get(image, AlgorithmState.class);
        if (proc != null) {
            proc.algorithms.remove(state);
        }
    }

    /** The algorithms are applied to the bitmap itself (the save and the tools' masks read it back at once). */
    @Implementation
    protected static boolean applyGpuImageProcBitmap(long p, Bitmap image) {
        Proc proc = get(p, Proc.class);
        if (proc == null || image == null || image.isRecycled() || !image.isMutable()) {
            return false;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int[] px = new int[w * h];
        render(proc, image).getPixels(px, 0, w, 0, 0, w, h);
        image.setPixels(px, 0, w, 0, 0, w, h);
        return true;
    }

    /** The engine keeps the sent picture and hands its frames to the output. */
    @Implementation
    protected static void sendGpuImageProcBitmap(long p, Bitmap image) {
        Proc proc = get(p, Proc.class);
        if (proc == null || image == null || image.isRecycled()) {
            return;
        }
        // A copy: the app writes the frames into the picture that it submitted.
        proc.input = image.copy(Bitmap.Config.ARGB_8888, false);
        renderAgain(proc);
    }

    @Implementation
    protected static long createImageFrameFromBitmap(Bitmap bitmap) {
        return register(bitmap);
    }

    @Implementation
    protected static int getImageFrameWidth(long image) {
        Bitmap bitmap = get(image, Bitmap.class);
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Implementation
    protected static int getImageFrameHeight(long image) {
        Bitmap bitmap = get(image, Bitmap.class);
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Implementation
    protected static void releaseImageFrame(long image) {
        synchronized (ShadowGpuImageProcNativeBridge.class) {
            handles.remove(image);
        }
    }

    @Implementation
    protected static long createCACOTextureBuffer(long nativePtrEGLCtx, String name) {
        return register(name);
    }

    @Implementation
    protected static void releaseCACOTextureBuffer(long nativePtr) {
        synchronized (ShadowGpuImageProcNativeBridge.class) {
            handles.remove(nativePtr);
        }
    }

    private static Bitmap render(Proc proc, Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        for (AlgorithmState state : proc.algorithms) {
            GpuPixelAlgorithms.apply(state.key, state.parameters, px, w, h);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Hands the frame to an image output as bytes in the layout copyPixelsFromBuffer reads. */
    private static void deliver(Proc proc, Bitmap frame) {
        if (proc.output instanceof ImageDataOutput) {
            ByteBuffer buffer = ByteBuffer.allocate(frame.getByteCount());
            frame.copyPixelsToBuffer(buffer);
            GpuImageProcNativeBridge.onImageAvailable((ImageDataOutput) proc.output, buffer.array(),
                    frame.getWidth(), frame.getHeight());
        }
    }
}
