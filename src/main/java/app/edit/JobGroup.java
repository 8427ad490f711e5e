/*
 * Groups child jobs and completes the group once all of them have finished. add links each
 * ResultJob child back to this group as its parent before storing it. Each onItemFinished call
 * bumps an atomic counter, reports whole-number percentage progress and calls complete when the
 * count reaches the number of children. The child list should be complete before children start
 * finishing, because its size is the divisor.
 */
package app.edit;

import android.net.Uri;
import android.util.JsonWriter;

import app.bitmap.PooledBitmap;
import com.fenvaro.photos.imageprocs.PipeType;
import pipeline.AnimationInfo;
import pipeline.ProgressListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class JobGroup<R extends AnimationInfo> extends AnimationInfo<PipeType, PooledBitmap, R> implements ProgressListener, Iterable<R> {
    public final Uri outputUri;
    public AtomicInteger completedCount;
    public final ArrayList<R> records;

    public JobGroup(PipeType refer, Uri imageUri) {
        super(refer);
        completedCount = new AtomicInteger(0);
        records = new ArrayList();
        outputUri = imageUri;
    }

    @Override
    public final void onPrepared() {
    }

    public final void addAll(List<R> itemAnimators) {
        Iterator<R> iterator = itemAnimators.iterator();
        while (iterator.hasNext()) {
            R animator = iterator.next();
            add(animator);
        }
    }

    /**
     * Only ResultJob children get this group as parent. Other job types are stored without a link
     * back.
     */
    public final void add(R itemAnimator) {
        if (itemAnimator instanceof ResultJob) {
            ((ResultJob) itemAnimator).parent = this;
        }
        records.add(itemAnimator);
    }

    @Override
    public final void onItemFinished() {
        // With 3 children this reports 33, 66, then 100, so complete runs only on the third
        // report. An empty records list makes the division by size throw ArithmeticException.
        int progress = (completedCount.incrementAndGet() * 100) / records.size();
        updateProgress(progress);
        if (progress == 100) {
            complete();
        }
    }

    @Override
    public final Iterator<R> iterator() {
        return records.iterator();
    }

    @Override
    public final void serialize(JsonWriter jw) {
    }
}
