/*
 * Runs three text jobs of one JobGroup on a TaskWorker thread and checks the group's bookkeeping.
 * Each job's result reaches its owner in order, and the progress listener gets the percentage done
 * after each job. The parent listener's onItemFinished and the group's finished flag fire once,
 * after the last job.
 */
package app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;

import com.fenvaro.photos.imageprocs.PipeType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import pipeline.AnimationInfo;
import pipeline.ChildProgressListener;
import pipeline.ProgressListener;
import task.TaskWorker;

@RunWith(RobolectricTestRunner.class)
public class JobGroupTest {
    /**
     * A minimal ResultJob whose result is the text it was built with, so the order of the results
     * shows the order of the runs.
     */
    static final class Text extends ResultJob<String> {
        final String text;

        Text(String text) {
            this.text = text;
        }

        @Override
        public String produceResult() {
            return text;
        }
    }

    @Test
    public void groupReportsProgressAndFinishesOnceWhenItsLastChildHasRun() {
        JobGroup<Text> group = new JobGroup<>(PipeType.Final, Uri.parse("file:///a.jpg"));
        List<Integer> progress = new ArrayList<>();
        group.setProgressListener((job, value) -> progress.add(value));
        int[] parentFinished = {0};
        group.parent = new ProgressListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onItemFinished() {
                parentFinished[0]++;
            }
        };
        List<String> results = new ArrayList<>();
        Callback<String> owner = new Callback<String>() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
        TaskWorker worker = new TaskWorker();
        // The group holds all three before the worker (a thread of its own) runs the first.
        List<Text> jobs = new ArrayList<>();
        for (String text : new String[]{"a", "b", "c"}) {
            Text job = new Text(text);
            job.owner = owner;
            group.add(job);
            jobs.add(job);
        }
        for (Text job : jobs) {
            // Each job goes to the worker's handler as a message with what 0, queued in the order
            // sent.
            worker.handler.obtainMessage(0, job).sendToTarget();
        }
        Shadows.shadowOf(worker.thread.getLooper()).idle();

        assertEquals(List.of("a", "b", "c"), results);
        // Progress is the share of finished jobs as a truncated percent: 1/3 gives 33, 2/3 gives
        // 66 and 3/3 gives 100.
        assertEquals(List.of(33, 66, 100), progress);
        assertEquals(1, parentFinished[0]);
        assertTrue(group.finished);
        // Quitting the worker's thread keeps it from outliving the test.
        worker.thread.quit();
    }
}
