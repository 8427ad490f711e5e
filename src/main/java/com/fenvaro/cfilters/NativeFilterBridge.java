/*
 * Declares the JNI entry points for native image effects and for off-screen JPEG and bitmap
 * processing. It also loads the native libraries that hold them when the class is first
 * initialised. effectCreate, effectCreateLegacy and offScreenCreate return a long, and every other
 * effect and offScreen method takes a long as its first argument. Two private static callbacks
 * receive a weak reference passed as a plain Object, resolve it, and return early once the
 * reference or its target is gone.
 */
package com.fenvaro.cfilters;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;

import app.media.filters.CEffect;
import app.media.filters.OffScreenRenderer;
import app.media.filters.ReportProcessListener;

import java.lang.ref.WeakReference;

/**
 * C代码桥接类
 */

public class NativeFilterBridge {
    static {
        // cpng is loaded first on every API level. After that, API 26 and above load
        // native-effects-v26 and older releases load native-effects. A library that cannot be
        // found makes class initialisation fail with UnsatisfiedLinkError.
        System.loadLibrary("cpng");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.loadLibrary("native-effects-v26");
        }else{
            System.loadLibrary("native-effects");
        }
    }

    public native static long effectCreateLegacy(Object weakThiz, int effect, AssetManager assetManager);

    public native static long effectCreate(Object weakThiz, byte[] jsonBytes, int length, int textureType);

    public native static void effectDestroy(long grafulInstance);

    public native static boolean effectHasIntensity(long grafulInstance);

    public native static void effectSetIntensity(long grafulInstance, float value);

    public native static void effectSetTransformMatrix(long grafulInstance, float[] matrix);

    public native static void effectSetInputSize(long grafulInstance, int width, int height);

    public native static void effectSetOutputSize(long grafulInstance, int width, int height);

    public native static void effectInit(long grafulInstance, int inputTexture, boolean flipTextureX, boolean flipTextureY);

    public native static void effectOnDraw(long grafulInstance, int inputTexture, boolean flipTextureX);

    public native static int effectGetProgram(long grafulInstance);

    public native static void effectDestroyFrameBuffer(long grafulInstance);

    public native static boolean effectIsInited(long grafulInstance);

    public native static int effectDrawToFrameBuffer(long grafulInstance, int inputTexture, boolean flipTextureX);

    public native static void effectInitFrameBuffer(long grafulInstance, int width, int height);

    public native static byte[] offScreenProcessJpeg(long grafulInstance, byte[] readBuffer, int length, AssetManager assetManager);

    public native static byte[] offScreenProcessJpegByCEffect(long grafulInstance, byte[] readBuffer, long cEffect);

    public native static void offScreenProcessBitmap(long grafulInstance, Bitmap bitmap, int mode, AssetManager assetManager);

    public native static void offScreenRelease(long grafulInstance);

    public native static boolean offScreenInit(long grafulInstance, int width, int height);

    public native static boolean offScreenIsInited(long grafulInstance);

    public native static long offScreenCreate(Object weakThis);

    public native static int[] checkJpegSize(byte[] input);

    private static int getSdkVersion(){
        return Build.VERSION.SDK_INT;
    }

    @SuppressWarnings("unchecked")
    private static void effectPostEventFromNative(Object object_weak, int what,
                                                  int arg1, int arg2, Object obj) {
        // A null reference or a collected CEffect ends the call with no further work.
        if (object_weak == null) {
            return;
        }
        // The generic cast is unchecked, but an argument that is not a WeakReference at all still
        // throws ClassCastException here.
        WeakReference<CEffect> weak_thiz = (WeakReference<CEffect>) object_weak;
        CEffect cEffect = weak_thiz.get();
        if (cEffect == null) {
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private  static void offScreenPostEventFromNative(Object object_weak, int what,
                                                      int arg1, int arg2, Object obj) {
        if (object_weak == null) {
            return;
        }

        WeakReference<OffScreenRenderer> weak_thiz = (WeakReference<OffScreenRenderer>) object_weak;
        OffScreenRenderer offScreenRenderer = weak_thiz.get();
        // Returns quietly when the renderer has been collected or has no callback set.
        if (offScreenRenderer == null) {
            return;
        }
        OffScreenRenderer.Callback callback = offScreenRenderer.callback;
        if (null == callback) {
            return;
        }
        // The renderer's callback must be a ReportProcessListener, otherwise this cast throws
        // ClassCastException.
        ReportProcessListener listener = (ReportProcessListener) callback;
    }
}
