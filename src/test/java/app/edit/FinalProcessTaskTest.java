/*
 * Checks that when FinalProcessTask's render fails, the group's owner gets onError and never
 * onResult, and that the group is marked finished. The dispatcher's thread is quit at the end so
 * that it doesn't outlive the test.
 */
package app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.fenvaro.photos.imageprocs.PipeType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bitmap.PooledBitmap;
import pipeline.TaskDispatcher;

@RunWith(RobolectricTestRunner.class)
public class FinalProcessTaskTest {
    @Test
    public void failedRenderReachesTheOwnerAsAnError() {
        TaskDispatcher dispatcher = new TaskDispatcher();
        // Only onFailure is called here, so the two trailing arguments are left null.
        FinalProcessTask task = new FinalProcessTask(RuntimeEnvironment.getApplication(), dispatcher, null, null);
        JobGroup<PresetJob> group = new JobGroup<>(PipeType.Final, Uri.parse("file:///a.jpg"));
        List<String> calls = new ArrayList<>();
        group.owner = new Callback<PooledBitmap>() {
            @Override
            public void onResult(PooledBitmap result) {
                calls.add("result");
            }

            @Override
            public void onError() {
                calls.add("error");
            }
        };

        // The PooledBitmap is built on the group and its output URI, so the failure is reported
        // for that group.
        task.onFailure(new PooledBitmap(group, group.outputUri));

        assertEquals(List.of("error"), calls);
        assertTrue(group.finished);
        dispatcher.thread.quit();
    }
}
