/*
 * Turns each PresetJob into a preview through a FilterManager shared with the caller, and takes
 * over that manager's callback. process chooses by job type: 2 applies curve presets, 4 reloads
 * the image and replays cached history, 3 applies one cached step to a supplied bitmap, and 1
 * loads a new image and reorders the ElementRegistry. submit puts each job at the front of
 * pendingTasks. If that job equals the previous newest one, the older job is marked ready unless
 * the new one asks for reuse, and process returns null for ready jobs without doing any work. The
 * result and hasResult fields are shared between process, setBitmap and onFailure.
 */
package app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.bitmap.EditState;
import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.filter.blend.MosaicShapeProcessor;
import app.filter.blend.PathBlendProcessor;
import app.filter.blend.SmootherFilter;
import app.filter.params.CurveFilterParams;
import app.filter2.FilterCallback;
import app.filter2.FilterManager;
import app.imaging.BitmapUtil;
import pipeline.AnimationInfo;
import pipeline.ProcessTask;
import pipeline.ProgressListener;
import pipeline.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

/**
 * Preview pipeline that runs PresetJob requests against a shared FilterManager. The rendered
 * output arrives later through setBitmap.
 */
public final class GpuProcessTask extends ProcessTask implements FilterCallback {
    public RequestOptions requestOptions;
    public ElementRegistry resultFactory;
    public FilterManager renderer;
    /**
     * Newest first: index 0 holds the most recently submitted job.
     */
    public ArrayList<PresetJob> pendingTasks = new ArrayList<>();
    public PooledBitmap result;
    /**
     * Set when the renderer delivers a bitmap and cleared at the start of type 2, 3 and 4 jobs.
     * onFailure reports only while it is true.
     */
    public boolean hasResult = false;
    public HistorySteps history;
    public RequestBuilder<Bitmap> requestBuilder;

    public PathBlendProcessor doubleExposureProcessor;
    public SmootherFilter handProcessor;
    public MosaicShapeProcessor mosaicProcessor;

    public GpuProcessTask(Context context, ElementRegistry factory, FilterManager renderer, TaskDispatcher taskDispatcher, int maxDimension, HistorySteps history) {
        super(taskDispatcher);
        this.renderer = renderer;
        this.history = history;
        // Assigning the callback replaces whatever callback the shared renderer had before.
        renderer.callback = this;
        this.resultFactory = factory;
        // Every load is scaled to fit a maxDimension square. For example, 1080 fits a 4000x3000
        // photo into 1080x810 with centerInside.
        requestOptions = new RequestOptions().override(maxDimension, maxDimension);
        // No disk or memory caching. Hardware bitmaps are disallowed because they cannot be drawn
        // on or have their pixels read in software.
        requestBuilder = Glide.with(context)
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .apply(requestOptions)
                .disallowHardwareConfig();

        this.handProcessor = new SmootherFilter();
        this.doubleExposureProcessor = new PathBlendProcessor(context);
        this.mosaicProcessor = new MosaicShapeProcessor();
    }

    @Override
    public PipeType getPipeType() {
        return PipeType.Preview;
    }

    @Override
    public PooledBitmap process(AnimationInfo request) {
        PresetJob loader = (PresetJob) request;
        // The job leaves the pending list before the ready check. A ready job has been superseded
        // by an equal, newer one, so it returns null without starting its listener.
        pendingTasks.remove(loader);
        if(loader.ready){
            return null;
        }
        try {
            ProgressListener listener = loader.parent;
            if (listener != null) {
                listener.start();
            }
            final ElementRegistry registry = resultFactory;
            // A fresh wrapper for every job; setBitmap later fills it with the renderer's output.
            result = registry.obtain(loader, loader.uri);
            result.cropped = false;
            // type 2: apply curve presets
            if (loader.type == 2) {
                hasResult = false;
                ArrayList<CurveFilterParams> curvePresets = loader.presets;
                if (loader.sizeLocked) {
                    // A size-locked job resets filter values first, passing true when it carries
                    // no presets.
                    renderer.resetFilterValues(curvePresets.size() == 0);
                }
                for (CurveFilterParams preset : curvePresets) {
                    renderer.applyParameter(preset, !loader.applied);
                }
            // type 4: reload the image and replay the cached history
            } else if (loader.type == 4) {
                hasResult = false;
                Bitmap region = loadBitmap(loader.uri);
                if (region != null) {
                    ArrayList<EditState> cache = loader.cache;
                    // An empty cache skips replay: the filters are reset and the raw image is
                    // submitted.
                    if (cache.size() > 0) {
                        boolean hasEditedHistory = HistorySteps.hasEditedHistory(cache);
                        applyHistorySteps(region, cache, hasEditedHistory);
                    } else {
                        renderer.resetFilters();
                        renderer.submitBitmap(region);
                    }
                }
            // type 3: apply a single history step to the given bitmap
            } else if (loader.type == 3) {
                hasResult = false;
                ArrayList<EditState> historySteps = loader.cache;
                Bitmap region = loader.bitmap;
                // Needs a live bitmap and at least one cached step; only the first step is
                // applied.
                if (region != null && !region.isRecycled() && historySteps.size() > 0) {
                    Bitmap state = applyStep(historySteps.get(0), region);
                    renderer.resetFilters();
                    // applyStep may have swapped the bitmap for a cropped one, so the returned
                    // bitmap is checked before it is submitted.
                    if (!state.isRecycled()) {
                        renderer.submitBitmap(state);
                    }
                }
            // type 1: load a new image
            } else if (loader.type == 1) {
                processAndCache(loader, registry);
            }
            // Reached for every job type, but not for ready jobs or after an OutOfMemoryError,
            // which skip finish.
            loader.finish();
            return result;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    /**
     * With edited history, each step re-renders its temporary layers and then applyStep runs,
     * carrying region forward so a crop feeds later steps. The filters are then reset and the
     * final region is submitted, and the current step's layers are applied on top. An empty cache
     * does nothing.
     */
    public final void applyHistorySteps(Bitmap region, ArrayList<EditState> cache, boolean hasEditedHistory) {
        if (cache.size() > 0) {
            if (hasEditedHistory) {
                for (EditState step : cache) {
                    List<CurveFilterParams> layers = step.tempLayers;
                    renderer.renderWithParameters(layers, region);
                    region = applyStep(step, region);

                }
            }
            renderer.resetFilters();

            renderer.submitBitmap(region);
            HistorySteps history = this.history;
            if (history != null && renderer != null) {
                for (CurveFilterParams param : history.getCurrentStep().layers) {
                    renderer.applyParameter(param, true);
                }
            }
        }
    }

    /**
     * Any other originId returns region unchanged. After a crop, the old bitmap is recycled only
     * when the transform gave a live bitmap and the old one was still live, so callers must use
     * the returned bitmap. result.cropped becomes true even when the transform returned null.
     */
    public final Bitmap applyStep(EditState step, Bitmap region) {
        if (step.originId == HistorySteps.HistoryIds.SMOOTH_HAND ||
                step.originId == HistorySteps.HistoryIds.BLUR_HAND) {
            handProcessor.updateImageSteps(step, region, renderer);
        } else if (step.originId == HistorySteps.HistoryIds.MOSAIC) {
            mosaicProcessor.updateImageSteps(step, region, renderer);
        } else if (step.originId == HistorySteps.HistoryIds.DOUBLE_EXPOSURE) {
            doubleExposureProcessor.blendWithPreview(region, step, requestBuilder);
        } else if (step.originId == HistorySteps.HistoryIds.CROP) {
            Bitmap transformed = step.overlay.transformBitmap(region, false);
            if (transformed != null && !region.isRecycled() && !transformed.isRecycled()) {
                region.recycle();
                region = transformed;
            }
            result.cropped = true;
        }
        return region;
    }

    /**
     * Blocks until Glide finishes, fitting the image inside the maxDimension box. Returns null if
     * interrupted or if the load failed.
     */
    public final Bitmap loadBitmap(Uri uri) {
        try {
            Bitmap region = requestBuilder.load(uri).apply(requestOptions).centerInside().submit().get();
            return region;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * pooledBitmap is the same object as result. It goes back to the pool and the registry list is
     * cleared before the load, yet it still receives the loaded bitmap, and the renderer output
     * then arrives through setBitmap.
     */
    public final void processAndCache(PresetJob loader, ElementRegistry registry) {
        Bitmap region = loadBitmap(loader.uri);
        renderer.resetFilters();
        PooledBitmap pooledBitmap = result;
        pooledBitmap.returnToPool();
        registry.elements.clear();
        if (region != null && !region.isRecycled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (region.getConfig() == Bitmap.Config.RGBA_F16) {
                    region = BitmapUtil.copyBitmap(region);
                }
            }
            // The job's presets are applied with false before the bitmap is submitted, so the
            // first render already has them.
            renderer.applyParameters(loader.presets, false);
            renderer.submitBitmap(region);
            result.bitmap = region;
            if (!pooledBitmap.released) {
                // A nonzero offset rotates the registry. Elements from offset onward are collected
                // to move to the front, those before offset go back to the pool and are tracked,
                // and the list is rebuilt from index 0 with offset reset to 0.
                if (registry.offset != 0) {
                    Vector<PooledBitmap> elements = new Vector<>();
                    for (int i = registry.offset; i < registry.elements.size(); i++) {
                        elements.add(registry.getElement(i));
                    }
                    for (int i = 0; i < registry.offset; i++) {
                        PooledBitmap element = registry.getElement(i);
                        if (element != null) {
                            element.returnToPool();
                            registry.pool.track(element);
                        }
                    }
                    registry.elements.clear();
                    registry.elements.addAll(0, elements);
                    registry.offset = 0;
                }
                // Marking the wrapper released stops this branch from running again for it. It is
                // placed first in the list and its hash is removed from the pool's reference map.
                pooledBitmap.released = true;
                registry.elements.add(0, pooledBitmap);
                registry.pool.bitmapRefs.remove(result.hashCode());
                registry.offset = 0;
            }
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Holds this task's lock while the result's bitmap and hasResult change.
        synchronized (this) {
            if (null != result) {
                // Notifies the owner but does not finish the loader; process finishes it.
                hasResult = true;
                result.bitmap = (bitmap);
                AnimationInfo loader = result.loader;
                if (loader != null) {
                    Callback owner = loader.owner;
                    if (owner != null) {
                        owner.onResult(result);
                    }
                }
            }
        }
    }

    /**
     * Left empty: results reach the owner through setBitmap instead.
     */
    @Override
    public void onSuccess(Object jobGroup) {

    }

    @Override
    public void onFailure(Object jobGroup) {
        PooledBitmap bitmap = (PooledBitmap) jobGroup;
        if (bitmap != null) {
            // Failure is never reported as an error. The given wrapper is handed to the owner only
            // if an earlier render produced a result.
            if (hasResult) {
                AnimationInfo job = bitmap.loader;
                if (job != null) {
                    Callback owner = job.owner;
                    if (owner != null) {
                        owner.onResult(bitmap);
                    }
                }
            }
        }
    }

    @Override
    public boolean submit(AnimationInfo request) {
        PresetJob currentTask = (PresetJob) request;
        // Compares the new job only with the newest pending one. For example, if A is pending and
        // an equal job without reuse arrives, A is marked ready and skipped in process; with
        // reuse, A stays runnable.
        if (pendingTasks.size() > 0) {
            try {
                PresetJob lastTask = pendingTasks.get(0);
                if (lastTask != null && lastTask.equals(currentTask)) {
                    if (currentTask.reuse) {
                        lastTask.ready = false;
                    } else {
                        lastTask.ready = true;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e("GpuProcessTask", "Index: 0, Size: 0");
            }
        }
        // Inserted at the front so the next submit compares against this job.
        pendingTasks.add(0, currentTask);
        return super.submit(request);
    }
}
