/*
 * Job that carries a source image, as a bitmap or a uri, together with size limits and a list of
 * filter parameter sets to run through the pipeline. For type 2 jobs, parsePresets turns a PRESET
 * JSON array into CurveFilterParams, including per-channel tone curves, and replaces the preset
 * list with the result. serialize writes the type and each preset as FILTER plus whatever
 * CurveFilterParams.writeJson emits. equals matches jobs by uri, type and the very same preset
 * objects in order.
 */
package app.edit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.JsonWriter;

import app.bitmap.PooledBitmap;
import app.filter.params.CurveFilterParams;
import app.filter.params.CurveSettings;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.photos.imageprocs.PipeType;
import pipeline.AnimationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预设任务，一个预设任务包含了一个或多个预设的滤镜参数信息
 */
public final class PresetJob extends AnimationInfo<PipeType, PooledBitmap, PresetJob> {

    /**
     * The source bitmap when the job holds one directly. setBitmap decides whether it is shared
     * with the caller or a private copy.
     */
    public Bitmap bitmap;
    public Uri uri;

    public boolean sizeLocked;

    public boolean keepAspect;

    /**
     * Scale factor, 1 by default. maxWidth and maxHeight both start at 1920.
     */
    public float scale;

    public int maxWidth, maxHeight;

    /**
     * 对本任务执行过的预设滤镜
     */
    public final ArrayList presets;

    public final ArrayList cache;
    /**
     * 任务类型
     */
    public final int type;

    public boolean applied;

    public boolean ready;

    public boolean reuse;

    /**
     * 解析预设滤镜参数
     */
    public final void parsePresets(JSONObject json) {
        // Only process type 2 is parsed. Any other type, or JSON without a PRESET array, leaves
        // presets unchanged.
        if (this.type == 2) {
            JSONArray presetArray = json.getJSONArray("PRESET");
            if (presetArray != null) {
                int presetCount = presetArray.size();
                ArrayList<CurveFilterParams> list = new ArrayList<>();

                for (int k = 0; k < presetCount; ++k) {
                    JSONObject presetJSON = presetArray.getJSONObject(k);
                    presetJSON.getString("FILTER");
                    // The filter comes from PARAMETER.filterId, not from the FILTER name that
                    // serialize writes.
                    JSONObject settingsJSON = presetJSON.getJSONObject("PARAMETER");
                    CurveFilterParams params = new CurveFilterParams();
                    // fastjson's getLongValue reads a missing filterId as 0, which then goes
                    // through the same matching as any other id.
                    long filterId = settingsJSON.getLongValue("filterId");
                    // 未知的id按原图处理
                    ImageProcess.FilterIds filter = ImageProcess.FilterIds.ORIGINAL;
                    if (filterId == ImageProcess.FilterIds.ORIGINAL.getId()) {
                        filter = ImageProcess.FilterIds.ORIGINAL;
                    } else if (filterId == ImageProcess.FilterIds.SHARPEN.getId()) {
                        filter = ImageProcess.FilterIds.SHARPEN;
                    } else if (filterId == ImageProcess.FilterIds.CONTRAST.getId()) {
                        filter = ImageProcess.FilterIds.CONTRAST;
                    } else if (filterId == ImageProcess.FilterIds.VIVIDNESS.getId()) {
                        filter = ImageProcess.FilterIds.VIVIDNESS;
                    } else if (filterId == ImageProcess.FilterIds.BRIGHTNESS.getId()) {
                        filter = ImageProcess.FilterIds.BRIGHTNESS;
                    } else if (filterId == ImageProcess.FilterIds.SATURATION.getId()) {
                        filter = ImageProcess.FilterIds.SATURATION;
                    } else if (filterId == ImageProcess.FilterIds.SHADOWS.getId()) {
                        filter = ImageProcess.FilterIds.SHADOWS;
                    } else if (filterId == ImageProcess.FilterIds.EXPOSURE.getId()) {
                        filter = ImageProcess.FilterIds.EXPOSURE;
                    } else if (filterId == ImageProcess.FilterIds.HUE.getId()) {
                        filter = ImageProcess.FilterIds.HUE;
                    } else if (filterId == ImageProcess.FilterIds.BLACK_WHITE.getId()) {
                        filter = ImageProcess.FilterIds.BLACK_WHITE;
                    } else if (filterId == ImageProcess.FilterIds.TEMPERATURE.getId()) {
                        filter = ImageProcess.FilterIds.TEMPERATURE;
                    } else if (filterId == ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW.getId()) {
                        filter = ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW;
                    } else if (filterId == ImageProcess.FilterIds.BLUR.getId()) {
                        filter = ImageProcess.FilterIds.BLUR;
                    } else if (filterId == ImageProcess.FilterIds.GRAIN.getId()) {
                        filter = ImageProcess.FilterIds.GRAIN;
                    } else if (filterId == ImageProcess.FilterIds.LUT.getId()) {
                        filter = ImageProcess.FilterIds.LUT;
                    } else if (filterId == ImageProcess.FilterIds.SKETCH.getId()) {
                        filter = ImageProcess.FilterIds.SKETCH;
                    } else if (filterId == ImageProcess.FilterIds.FOGGED.getId()) {
                        filter = ImageProcess.FilterIds.FOGGED;
                    } else if (filterId == ImageProcess.FilterIds.LEN_BLUR.getId()) {
                        filter = ImageProcess.FilterIds.LEN_BLUR;
                    } else if (filterId == ImageProcess.FilterIds.SKIN_SMOOTH.getId()) {
                        filter = ImageProcess.FilterIds.SKIN_SMOOTH;
                    } else if (filterId == ImageProcess.FilterIds.SKIN_ROSY.getId()) {
                        filter = ImageProcess.FilterIds.SKIN_ROSY;
                    } else if (filterId == ImageProcess.FilterIds.VIGNETTE.getId()) {
                        filter = ImageProcess.FilterIds.VIGNETTE;
                    } else if (filterId == ImageProcess.FilterIds.W_BALANCE.getId()) {
                        filter = ImageProcess.FilterIds.W_BALANCE;
                    } else if (filterId == ImageProcess.FilterIds.CURVES.getId()) {
                        filter = ImageProcess.FilterIds.CURVES;
                    } else if (filterId == ImageProcess.FilterIds.MOSAIC.getId()) {
                        filter = ImageProcess.FilterIds.MOSAIC;
                    }

                    params.filterId = filter;
                    // fastjson's get*Value methods read missing numbers as 0 and missing booleans
                    // as false, so every field is assigned.
                    params.intensity = settingsJSON.getFloatValue("intensity");
                    params.maxValue = settingsJSON.getFloatValue("maxValue");
                    params.minValue = settingsJSON.getFloatValue("minValue");
                    params.lutIndex = settingsJSON.getIntValue("Lut");
                    params.useSketch = settingsJSON.getBooleanValue("useSketch");
                    params.colorSketch = settingsJSON.getBooleanValue("colorSketch");
                    params.radius = settingsJSON.getFloatValue("radius");
                    params.gradientRadius = settingsJSON.getFloatValue("gradientRadius");
                    params.touchX = settingsJSON.getFloatValue("touchX");
                    params.touchY = settingsJSON.getFloatValue("touchY");
                    params.grainSize = settingsJSON.getFloatValue("grainSize");
                    params.amountSize = settingsJSON.getFloatValue("amountSize");
                    // Each PARAMETER needs a curve object, whose r, g and b arrays are each
                    // optional.
                    JSONObject curveJSON = settingsJSON.getJSONObject("curve");
                    // Curves are written into the CurveSettings that the params object already
                    // owns.
                    CurveSettings curve = params.curve;
                    JSONArray colorObject = curveJSON.getJSONArray("r");
                    if (colorObject != null) {
                        // Each channel is a 256-entry lookup table filled from item i's value
                        // field at index i. Three items with values 0, 128 and 255 fill indices 0
                        // to 2 and leave indices 3 to 255 at 0. An array longer than 256 items
                        // overflows the table.
                        int[] values = new int[256];
                        int colorSize = colorObject.size();

                        for (int i = 0; i < colorSize; ++i) {
                            JSONObject colorColorJSONObject = colorObject.getJSONObject(i);
                            values[i] = colorColorJSONObject.getIntValue("value");
                        }

                        curve.setRedCurve(values);
                    }

                    // Green and blue are read the same way as red.
                    colorObject = curveJSON.getJSONArray("g");
                    if (colorObject != null) {
                        int[] values = new int[256];
                        int colorSize = colorObject.size();

                        for (int i = 0; i < colorSize; ++i) {
                            JSONObject colorColorJSONObject = colorObject.getJSONObject(i);
                            values[i] = colorColorJSONObject.getIntValue("value");
                        }

                        curve.setGreenCurve(values);
                    }

                    JSONArray blueObject = curveJSON.getJSONArray("b");
                    if (blueObject != null) {
                        int[] values = new int[256];
                        int colorSize = blueObject.size();

                        for (int i = 0; i < colorSize; ++i) {
                            JSONObject colorColorJSONObject = blueObject.getJSONObject(i);
                            values[i] = colorColorJSONObject.getIntValue("value");
                        }

                        curve.setBlueCurve(values);
                    }

                    list.add(params);
                }

                // Replaces rather than appends, so parsing twice keeps only the last list.
                this.setPresets(list);
            }
        }
    }

    /**
     * 设置预设滤镜
     */
    public final void setPresets(List<CurveFilterParams> list) {
        // Clears first so the stored list holds exactly the given elements. The given list itself
        // is not kept.
        this.presets.clear();
        this.presets.addAll(list);
    }

    /**
     * With recycleOld set, a null bitmap recycles and drops the current one, a live bitmap is
     * stored as a mutable copy owned by this job, and a recycled input is ignored. Without
     * recycleOld, the reference is stored as given, null included, and is shared with the caller.
     */
    public final void setBitmap(Bitmap bitmap, boolean recycleOld) {
        if (recycleOld) {
            if (bitmap == null) {
                Bitmap old = this.bitmap;
                if (old != null && !old.isRecycled()) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
            } else if (!bitmap.isRecycled()) {
                this.bitmap = bitmap.copy(bitmap.getConfig(), true);
            }
        } else {
            this.bitmap = bitmap;
        }

    }

    /**
     * Jobs are equal when this uri is non-null and equals the other's, the types match, and the
     * preset lists have the same length with the same objects at each position. Presets are
     * compared by reference, not by content. Any other case falls back to AnimationInfo's equals.
     */
    @Override
    public final boolean equals(Object any) {
        if (any instanceof PresetJob) {
            PresetJob presetJob = (PresetJob) any;
            Uri uri = this.uri;
            if (uri != null && uri.equals(presetJob.uri) && type == presetJob.type && presets.size() == presetJob.presets.size()) {
                int count = presets.size();

                for (int i = 0; i < count; i++) {
                    if ((CurveFilterParams) presets.get(i) != (CurveFilterParams) presetJob.presets.get(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return super.equals(any);
    }

    /**
     * Output shape: an object with ProcessType, plus a PRESET array when presets are present. Null
     * entries are skipped, and an IllegalStateException from one entry is dropped so the next
     * entry is still written.
     */
    @Override
    public final void serialize(JsonWriter out) {
        try {
            out.beginObject();
            out.name("ProcessType").value(type);
            if (presets.size() > 0) {
                out.name("PRESET").beginArray();
                for (Iterator iterator = presets.iterator(); iterator.hasNext(); ) {
                    CurveFilterParams temp = (CurveFilterParams) iterator.next();
                    if (temp != null) {
                        try {
                            out.beginObject();
                            out.name("FILTER").value(temp.filterId.name());
                            temp.writeJson(out);
                            out.endObject();
                        } catch (IllegalStateException e) {
                        }
                    }
                }
                out.endArray();
            }
            out.endObject();
        } catch (Throwable throwable) {
            // Catching Throwable also passes RuntimeExceptions and Errors on unchanged, because
            // sneakyThrow throws the same object.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常，直接抛出JsonWriter的IOException
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the exception leaves as is. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * presets and cache start empty. bitmap and uri start null, and ready and reuse keep Java's
     * default of false.
     */
    public PresetJob(PipeType pipeType, int type) {
        super(pipeType);
        presets = new ArrayList();
        cache = new ArrayList();
        keepAspect = false;
        scale = 1.0F;
        maxWidth = 1920;
        maxHeight = 1920;
        sizeLocked = false;
        applied = false;
        this.type = type;
    }

}
