package app.layout.loader;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.s_2;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import scheduling.SchedulerPool;

/**
 * Each load method returns a new liveData at once; it receives a value only if the loader emits
 * one.
 */
public final class LayoutViewModel extends androidx.lifecycle.a_2 {
    public LayoutViewModel(Application application) {
        super(application);
    }

    @SuppressLint("RestrictedApi")
    public final s_2 loadFreeLayouts(int layoutId) {
        s_2 liveData = new s_2<>();
        FreeLayoutLoader loader = new FreeLayoutLoader(this, layoutId);
        // The asset is read inside the loader's subscribe; the consumer passes each emitted set to
        // liveData.
        new ObservableCreate<>(loader).J1(SchedulerPool.background).S0(new ExecutorScheduler()).G1(new FreeResultConsumer(liveData));
        return liveData;
    }

    @SuppressLint("RestrictedApi")
    public final s_2 loadLayouts(int layoutId) {
        s_2 liveData = new s_2<>();
        LayoutLoader loader = new LayoutLoader(this, layoutId);
        new ObservableCreate<>(loader).J1(SchedulerPool.background).S0(new ExecutorScheduler()).G1(new LayoutResultConsumer(liveData));
        return liveData;
    }

    @SuppressLint({"RestrictedApi", "CheckResult"})
    public final s_2 loadPosterLayouts(int layoutId, boolean chinese) {
        s_2 liveData = new s_2<>();
        PosterLayoutLoader loader = new PosterLayoutLoader(this, layoutId, chinese);
        new ObservableCreate<>(loader).J1(SchedulerPool.background).S0(new ExecutorScheduler()).G1(new PosterResultConsumer(liveData));
        return liveData;
    }

    @SuppressLint({"RestrictedApi", "CheckResult"})
    public final s_2 loadSplicingLayouts(int layoutId) {
        s_2 liveData = new s_2<>();
        SplicingLayoutLoader loader = new SplicingLayoutLoader(this, layoutId);
        new ObservableCreate<>(loader).J1(SchedulerPool.background).S0(new ExecutorScheduler()).G1(new SplicingResultConsumer(liveData));
        return liveData;
    }
}
