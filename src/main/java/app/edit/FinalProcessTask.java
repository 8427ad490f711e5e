/*
 * Builds the final output bitmap for a JobGroup. process decodes it with decodeBitmap, wraps it in
 * a PooledBitmap obtained from the ElementRegistry, and keeps that wrapper in result. Decoding
 * loads each PresetJob image through Glide and waits for it on the calling thread. The size comes
 * either from the job's maximum width and height capped at 4096, or from a screen-derived texture
 * size times the job's scale. Recorded HistorySteps (filter layers, hand smoothing or blur,
 * mosaic, double exposure, crop) and then the current filter layers are replayed through a
 * FilterManager owned by this task. That manager reports back through this task: setBitmap stores
 * the rendered bitmap in result, and onSuccess or onFailure notify the job's owner and finish the
 * job.
 */
package app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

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
import app.image.edit.ImageTransform;
import app.imaging.BitmapUtil;
import pipeline.AnimationInfo;
import pipeline.ProcessTask;
import pipeline.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class FinalProcessTask extends ProcessTask implements FilterCallback {
    /**
     * The constructor replaces the initial 4096 with the smaller screen dimension. It sets the
     * decode size only for jobs that keep their aspect ratio.
     */
    public int maxTextureSize = 4096;
    public FilterManager renderer = null;
    public RequestOptions requestOptions;
    public ElementRegistry resultFactory;
    /**
     * The wrapper from the latest process call. setBitmap writes the renderer's output into it, so
     * a later process call redirects where that output lands.
     */
    public PooledBitmap result;
    public HistorySteps history;

    public final RequestBuilder<Bitmap> requestBuilder;

    public PathBlendProcessor doubleExposureProcessor;
    public SmootherFilter handProcessor;
    public MosaicShapeProcessor mosaicProcessor;

    public FinalProcessTask(Context context, TaskDispatcher taskDispatcher, ElementRegistry resultFactory, HistorySteps history) {
        super(taskDispatcher);
        // The renderer belongs to this task, which becomes its callback, so render results come
        // back to setBitmap, onSuccess and onFailure.
        renderer = new FilterManager(context, true);
        renderer.callback = this;
        this.resultFactory = resultFactory;
        this.history = history;

        // This local option set is empty and separate from the requestOptions field, which
        // decodeBitmap rebuilds for every PresetJob.
        RequestOptions requestOptions = new RequestOptions();
        requestBuilder = Glide.with(context)
                .asBitmap().apply(requestOptions);

        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(metrics);
        // For example, on a 1080x2400 screen this gives 1080.
        maxTextureSize = Math.min(metrics.widthPixels, metrics.heightPixels);

        this.handProcessor = new SmootherFilter();
        this.doubleExposureProcessor = new PathBlendProcessor(context);
        this.mosaicProcessor = new MosaicShapeProcessor();
    }

    @Override
    public PooledBitmap process(AnimationInfo job) {
        // The job must be a JobGroup, or the cast throws ClassCastException.
        JobGroup group = (JobGroup) job;
        Bitmap bitmap = decodeBitmap(group);
        final PooledBitmap result = resultFactory.obtain(group, group.outputUri);
        this.result = result;
        // The bitmap is null when decoding failed or when the group held no type-1 PresetJob.
        result.bitmap = bitmap;
        return result;
    }

    @Override
    public PipeType getPipeType() {
        return PipeType.Final;
    }

    @Override
    public void onSuccess(Object jobGroup) {
        // onFailure finishes the job the same way, but tells the owner of the error instead.
        PooledBitmap pooledBitmap = (PooledBitmap) jobGroup;
        // A null wrapper, or one with no loader, is ignored. Otherwise finish runs whether or not
        // an owner is set.
        if (pooledBitmap != null) {
            AnimationInfo job = pooledBitmap.loader;
            if (job != null) {
                Callback owner = job.owner;
                if (owner != null) {
                    owner.onResult(pooledBitmap);
                }
                job.finish();
            }
        }
    }

    @Override
    public void onFailure(Object jobGroup) {
        PooledBitmap pooledBitmap = (PooledBitmap) jobGroup;
        if (pooledBitmap != null) {
            AnimationInfo job = pooledBitmap.loader;
            if (job != null) {
                Callback owner = job.owner;
                if (owner != null) {
                    owner.onError();
                }
                job.finish();
            }
        }
    }

    public final Bitmap decodeBitmap(AnimationInfo job) {
        Bitmap result = null;
        if (job instanceof JobGroup) {
            // Each child's result replaces the previous one, so a group returns only its last
            // child's bitmap, which is null if that child produced none. Nested groups recurse the
            // same way.
            for (AnimationInfo child : (JobGroup<AnimationInfo>) job) {
                result = decodeBitmap(child);
            }
        } else if (job instanceof PresetJob) {
            PresetJob p = (PresetJob) job;
            // Without keepAspect, both limits are capped at 4096 and the larger one sets a square
            // box that the image is fitted inside. For example, 5000x3000 becomes 4096x3000,
            // giving a 4096x4096 box.
            if (!p.keepAspect) {
                int dstWidth = p.maxWidth > 4096 ? 4096 : p.maxWidth;
                int dstHeight = p.maxHeight > 4096 ? 4096 : p.maxHeight;
                int max = Math.max(dstWidth, dstHeight);
                requestOptions = new RequestOptions().override(max, max).centerInside();
                // Skipping the memory cache keeps this large decode out of Glide's in-memory cache
                // in both directions.
                requestOptions.skipMemoryCache(true);
            } else {
                // The product is truncated to an int, so 1080 * 1.5 gives a 1620 pixel box.
                int max = (int) (maxTextureSize * p.scale);
                requestOptions = new RequestOptions().centerInside().override(max, max);
                requestOptions.skipMemoryCache(true);
            }
            // type 1: a single image
            if (p.type == 1) {
                // An applied job starts from the first URI of the last edited history step when
                // there is one, and otherwise from the job's own URI.
                if (p.applied) {
                    EditState lastStep = history.getLastEditedStep();
                    Bitmap region = null;
                    try {
                        Uri uri = null;
                        if (lastStep != null) {
                            uri = lastStep.uris.get(0);
                        } else {
                            uri = p.uri;
                        }
                        try {
                            // get() blocks until Glide finishes. A failed or interrupted load is
                            // only logged, and region stays null.
                            region = requestBuilder.load(uri).apply(requestOptions).submit().get();
                        } catch (ExecutionException | InterruptedException e) {
                            Log.e("FinalProcessTask", "Load Origin Image failed!");
                            e.printStackTrace();
                        }
                        if (region != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // RGBA_F16 bitmaps are copied with BitmapUtil.copyBitmap before
                                // any filtering. The check is limited to API 26 and later, where
                                // that config exists.
                                if (region.getConfig() == Bitmap.Config.RGBA_F16) {
                                    region = BitmapUtil.copyBitmap(region);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("FinalProcessTask", "Glide sources th!");
                    }
                    if (history != null) {
                        if (region != null && renderer != null) {
                            ArrayList<EditState> steps = history.getBaseSteps();
                            // With edited history, each base step first re-renders its temporary
                            // filter layers, then runs its kind-specific processor. A crop step
                            // replaces region, so every later step works on the cropped bitmap.
                            if (HistorySteps.hasEditedHistory(steps)) {
                                for (EditState step : steps) {
                                    if (step.tempLayers != null) {
                                        if (renderer != null) {
                                            renderer.renderWithParameters(step.tempLayers, region);
                                        }
                                    }
                                    if(step.originId == HistorySteps.HistoryIds.SMOOTH_HAND ||
                                            step.originId == HistorySteps.HistoryIds.BLUR_HAND){
                                        this.handProcessor.updateImageSteps(step, region, renderer);
                                    } else if (step.originId == HistorySteps.HistoryIds.MOSAIC) {
                                        mosaicProcessor.updateImageSteps(step, region, renderer);
                                    } else if (step.originId == HistorySteps.HistoryIds.DOUBLE_EXPOSURE) {
                                        doubleExposureProcessor.blendWithPreview(region, step, requestBuilder);
                                    } else if(step.originId == HistorySteps.HistoryIds.CROP) {
                                        region = step.overlay.transformBitmap(region, false);
                                    }
                                }
                                // After the steps the current filters are applied. The stateHolder
                                // transform runs only when its source and
                                // target bounds differ.
                                applyHistory(region);
                                ImageTransform transform = history.stateHolder;
                                // Objects.equals also handles null bounds; the stateHolder
                                // transform is skipped when the two bounds are equal.
                                if (transform != null && !Objects.equals(transform.sourceBounds, transform.targetBounds)) {
                                    region = transform.transformBitmap(region, true);
                                }
                            } else {
                                // Without edited history, only the current filter layers are
                                // applied.
                                applyHistory(region);
                            }
                        }
                    }
                    // Null if the load failed or the history was null.
                    result = region;
                }else {
                    // A job that is not applied loads its URI directly and gets only the current
                    // filters.
                    FutureTarget<Bitmap> futureTarget = requestBuilder.load(p.uri).apply(requestOptions).submit();
                    try {
                        Bitmap bitmap = futureTarget.get();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (bitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                                bitmap = BitmapUtil.copyBitmap(bitmap);
                            }
                        }
                        result = bitmap;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Filters are skipped when the load failed.
                    if (result != null) {
                        applyHistory(result);
                    }
                }
            }
        }
        // Null for jobs that are neither groups nor PresetJobs, and for PresetJobs whose type is
        // not 1.
        return result;
    }

    /**
     * Renders the current history step's filter layers onto region through the renderer. It does
     * nothing when history, those layers or the renderer is null.
     */
    public final void applyHistory(Bitmap region){
        if (history != null) {
            List<CurveFilterParams> layers = history.getCurrentStep().layers;
            if (layers != null) {
                if (renderer != null) {
                    renderer.renderWithParameters(layers, region);
                }
            }
        }
    }

    /**
     * Acts only on the wrapper from the latest process call: it stores the bitmap there, hands the
     * wrapper to the job's owner, then finishes the job.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (null != result) {
            result.bitmap = bitmap;
            AnimationInfo job = result.loader;
            if (job != null) {
                Callback owner = job.owner;
                if (owner != null) {
                    owner.onResult(result);
                }
                job.finish();
            }
        }
    }
}
