/*
 * Groups child jobs and reports the group's progress in two ways. onChildProgress reports the
 * lowest progress among all children. onItemFinished reports the share of children that have
 * finished. add records each child with a starting progress of 0 and makes this group the parent
 * of PresetJob and JobGroup children. items and progressMap must be kept in step through add,
 * since progress lookups expect every child to have an entry.
 */
package app.edit;

import android.os.Build;
import android.util.JsonWriter;

import app.bitmap.PooledBitmap;
import com.fenvaro.photos.imageprocs.PipeType;
import pipeline.AnimationInfo;
import pipeline.ChildProgressListener;
import pipeline.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProgressJobGroup<T extends AnimationInfo> extends AnimationInfo<PipeType, PooledBitmap, T> implements Iterable<T>, ProgressListener, ChildProgressListener {
    public final ArrayList<T> items = new ArrayList<>();
    public final HashMap progressMap = new HashMap();
    public AtomicInteger completedCount = new AtomicInteger(0);

    /**
     * 进度回调
     */
    @Override
    public final void onChildProgress(AnimationInfo animationInfo, int progress) {
        // On API 24 and later, replace updates only a child already in the map. Before that,
        // remove then put gives the same result for a registered child.
        if (Build.VERSION.SDK_INT >= 24) {
            progressMap.replace(animationInfo, progress);
        } else {
            this.progressMap.remove(animationInfo);
            this.progressMap.put(animationInfo, progress);
        }
        // Progress is the minimum over all children, so the group is only as far along as its
        // slowest child. Children at 100, 40 and 70 give 40. With no children it reports 100.
        int p = 100;
        Iterator<T> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            // Unboxing needs a map entry for this child, which add creates with 0.
            int value = (Integer) progressMap.get(iterator.next());
            if (value < p) {
                p = value;
            }
        }
        updateProgress(p);
    }

    public final void addAll(List<T> itemAnimators) {
        Iterator<T> iterator = itemAnimators.iterator();
        while (iterator.hasNext()) {
            T animationInfo = iterator.next();
            add(animationInfo);
        }
    }

    public final void add(T itemAnimator) {
        if (itemAnimator instanceof PresetJob) {
            PresetJob pj = (PresetJob) itemAnimator;
            pj.parent = this;
        } else if (itemAnimator instanceof JobGroup) {
            JobGroup jg = (JobGroup) itemAnimator;
            jg.parent = this;
        }
        // Seeds the child at 0 so it holds the minimum down until it reports progress of its own.
        progressMap.put(itemAnimator, 0);
        items.add(itemAnimator);
    }

    /**
     * Synchronized so that two children finishing at once cannot interleave their updates. With 4
     * children it reports 25, 50, 75, then 100. An empty item list makes the division throw
     * ArithmeticException.
     */
    @Override
    public final synchronized void onItemFinished() {
        updateProgress((completedCount.incrementAndGet() * 100) / items.size());
    }

    @Override
    public final Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void serialize(JsonWriter jw) {
    }

    public ProgressJobGroup(PipeType refer) {
        super(refer);
    }
}
