/*
 * Runs each AI worker through a real WorkManager against the local cloud AI server. Each worker
 * gets a generated 64×48 JPEG as a file URI, and the test reads back the image the worker writes
 * to the result path. run() enqueues one request and polls until it finishes, idling the main
 * looper between polls; result() then requires success and decodes the output. The tests check the
 * colouring, the doubled size, the width after an age change, and failure when the picture is
 * gone.
 */
package com.fenvaro.media.cv.ai.set.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import aiserver.CloudAiServer;

@RunWith(RobolectricTestRunner.class)
public class AiWorkersTest {
    private Context context;
    private File photo;

    @Before
    public void setUp() throws Exception {
        CloudAiServer.start();
        context = RuntimeEnvironment.getApplication();
        // The manifest's Application hands WorkManager its configuration once it is in the build.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, new Configuration.Builder().build());
        photo = new File(context.getFilesDir(), "face.jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // A gradient that stays within range: red runs 0 to 252 (63 × 4), green runs 0 to 235 (47
        // × 5), and blue is fixed at 90.
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, new Color(x * 4, y * 5, 90).getRGB());
        ImageIO.write(image, "jpg", photo);
    }

    private WorkInfo run(Class<? extends ListenableWorker> worker, Data.Builder input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setInputData(input.putString("key_image_uri", Uri.fromFile(photo).toString()).build()).build();
        WorkManager manager = WorkManager.getInstance(context);
        // Waits up to ten seconds for the enqueue to be accepted before polling.
        manager.enqueue(request).getResult().get(10, TimeUnit.SECONDS);
        // Up to 300 polls 50 ms apart, about 15 seconds, so work posted to the main looper can
        // run; isFinished covers the succeeded, failed and cancelled states.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            WorkInfo info = manager.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
            if (info.getState().isFinished()) return info;
            Thread.sleep(50);
        }
        throw new AssertionError("the worker did not finish");
    }

    private BufferedImage result(WorkInfo info) throws Exception {
        // The output is read only from succeeded work; any other final state fails here.
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        String path = info.getOutputData().getString("key_result_file_path");
        assertNotNull(path);
        BufferedImage image = ImageIO.read(new File(path));
        assertNotNull(image);
        return image;
    }

    @Test
    public void colorizeGoesThroughTheUploadAndTheApiAndDownloadsTheResult() throws Exception {
        BufferedImage image = result(run(AliColorizeImageWorker.class, new Data.Builder()));
        Color c = new Color(image.getRGB(10, 10));
        // The stand-in colours grey levels warm: red above blue.
        assertTrue(c.getRed() > c.getBlue());
    }

    @Test
    public void superResolutionDoublesTheSize() throws Exception {
        BufferedImage image = result(run(AliSuperResolutionWorker.class, new Data.Builder().putInt("key_sr_scale_factor", 2)));
        // A scale factor of 2 turns the 64×48 photo into 128×96.
        assertEquals(128, image.getWidth());
        assertEquals(96, image.getHeight());
    }

    @Test
    public void ageChangeComesBackAsBase64() throws Exception {
        BufferedImage image = result(run(TencentAgeChangeWorker.class, new Data.Builder().putInt("key_age", 80)));
        // The age change keeps the photo's 64-pixel width.
        assertEquals(64, image.getWidth());
    }

    @Test
    public void aPictureThatCantBeOpenedFailsTheWork() throws Exception {
        // With the file deleted, the worker can't open the URI, so the work must end FAILED.
        assertTrue(photo.delete());
        assertEquals(WorkInfo.State.FAILED, run(AliColorizeImageWorker.class, new Data.Builder()).getState());
    }
}
