/*
 * Starts asset-backed loads for four kinds of layout sets. Each load method makes a fresh
 * MutableLiveData and wraps a loader in ObservableCreate. The asset read runs on RxJava's io
 * scheduler, and the result is delivered on the application's main executor to a consumer that
 * posts it. The LiveData is returned at once, before any value arrives, and stays empty if the
 * loader emits nothing. The Disposable returned by subscribe is not kept, so a load cannot be
 * cancelled through this class.
 */
package app.layout.loader;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import io.reactivex.schedulers.Schedulers;

public final class LayoutViewModel extends AndroidViewModel {
    public LayoutViewModel(Application application) {
        super(application);
    }

    @SuppressLint("RestrictedApi")
    public final MutableLiveData loadFreeLayouts(int layoutId) {
        // A new LiveData per call, so two calls run as independent loads.
        MutableLiveData liveData = new MutableLiveData<>();
        FreeLayoutLoader loader = new FreeLayoutLoader(this, layoutId);
        // The false flag makes the main-executor scheduler non-interruptible.
        new ObservableCreate<>(loader).subscribeOn(Schedulers.io()).observeOn(new ExecutorScheduler(ContextCompat.getMainExecutor(getApplication()), false)).subscribe(new FreeResultConsumer(liveData));
        return liveData;
    }

    @SuppressLint("RestrictedApi")
    public final MutableLiveData loadLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData<>();
        LayoutLoader loader = new LayoutLoader(this, layoutId);
        new ObservableCreate<>(loader).subscribeOn(Schedulers.io()).observeOn(new ExecutorScheduler(ContextCompat.getMainExecutor(getApplication()), false)).subscribe(new LayoutResultConsumer(liveData));
        return liveData;
    }

    @SuppressLint({"RestrictedApi", "CheckResult"})
    public final MutableLiveData loadPosterLayouts(int layoutId, boolean chinese) {
        MutableLiveData liveData = new MutableLiveData<>();
        PosterLayoutLoader loader = new PosterLayoutLoader(this, layoutId, chinese);
        new ObservableCreate<>(loader).subscribeOn(Schedulers.io()).observeOn(new ExecutorScheduler(ContextCompat.getMainExecutor(getApplication()), false)).subscribe(new PosterResultConsumer(liveData));
        return liveData;
    }

    @SuppressLint({"RestrictedApi", "CheckResult"})
    public final MutableLiveData loadSplicingLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData<>();
        SplicingLayoutLoader loader = new SplicingLayoutLoader(this, layoutId);
        // Same pipeline as the other loads; only the loader and consumer types differ.
        new ObservableCreate<>(loader).subscribeOn(Schedulers.io()).observeOn(new ExecutorScheduler(ContextCompat.getMainExecutor(getApplication()), false)).subscribe(new SplicingResultConsumer(liveData));
        return liveData;
    }
}
