package com.fenvaro.cutout.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CutoutView2Test {
    /**
     * The preview's masks are built from the edits on the UI thread, where touches add edits and the
     * view's layers draw through editBitmap and cacheCanvas, not on the task's worker thread.
     */
    @Test
    public void previewTaskBuildsItsMasksOnTheUiThread() throws Exception {
        List<Boolean> onUiThread = new ArrayList<>();
        CutoutView2 view = new CutoutView2(RuntimeEnvironment.getApplication()) {
            @Override
            public Bitmap getDrawBitmap() {
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
                return super.getDrawBitmap();
            }

            @Override
            public Bitmap getEraserBitmap() {
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
                return super.getEraserBitmap();
            }
        };
        view.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        BaseCutoutView2.PreviewTask task = view.new PreviewTask();
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, true), onUiThread);
    }
}
