/*
 * Reads the splicing layout set numbered layoutId from the editor_splicing assets and turns each
 * Layout entry into a Layout2 via ComparisonUtils.parseSplicingLayout. It emits the CoverSet once.
 * LayoutViewModel.loadSplicingLayouts runs subscribe on the io scheduler, and
 * SplicingResultConsumer posts the set to LiveData. If any step is missing or reading fails,
 * nothing is emitted, and onComplete is never called.
 */
package app.layout.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import app.collage.resources.CoverSet;
import app.editor.Layout2;
import util.ComparisonUtils;
import collection.ItemHolder;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class SplicingLayoutLoader implements ObservableOnSubscribe<CoverSet<Layout2>> {
    public final LayoutViewModel viewModel;
    public final int layoutId;

    public SplicingLayoutLoader(LayoutViewModel viewModel, int layoutId) {
        this.viewModel = viewModel;
        this.layoutId = layoutId;
    }

    @Override
    @SuppressLint("CheckResult")
    public final void subscribe(ObservableEmitter<CoverSet<Layout2>> emitter) {
        Context context = this.viewModel.getApplication();
        if (context != null) {
            int layoutId = this.layoutId;
            AssetManager assets = context.getAssets();
            ItemHolder<Layout2> layoutCoverSet;
            if (assets != null) {
                // For layoutId 4 this names editor_splicing/layout4.json.
                String assetPath = "editor_splicing/layout" + layoutId + ".json";
                // The stream closes automatically once this block exits, whether normally or by
                // exception.
                try (InputStream rawFile = assets.open(assetPath)) {
                    String jsonString;
                    try {
                        // Reads the entire asset as UTF-8 text.
                        jsonString = IOUtils.toString(rawFile, "UTF-8");
                    } catch (NoClassDefFoundError e) {
                        // commons-io is missing at runtime, so read the stream by hand
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Fallback copy loop for when commons-io cannot load; it writes only the
                        // bytes each read returns and ends at -1.
                        byte[] chunk = new byte[1024];
                        while (true) {
                            int read = rawFile.read(chunk);
                            if (read == -1) {
                                break;
                            }
                            buffer.write(chunk, 0, read);
                        }
                        jsonString = buffer.toString();
                    }
                    JSONObject jSONObject = JSON.parseObject(jsonString);
                    if (jSONObject != null) {
                        // A file lacking the Layout array produces no set and no emission.
                        JSONArray jSONArray = jSONObject.getJSONArray("Layout");
                        if (jSONArray != null) {
                            ItemHolder<Layout2> value = new CoverSet<>();
                            int length = jSONArray.size();
                            for (int i = 0; i < length; i++) {
                                try {
                                    // Entries are keyed by their id field; null parser results are
                                    // dropped.
                                    Layout2 ba = ComparisonUtils.parseSplicingLayout(jSONArray.getJSONObject(i));
                                    if (ba != null) {
                                        value.put(ba.id, ba);
                                    }
                                } catch (JSONException e2) {
                                    // A malformed entry is logged and skipped without stopping the
                                    // loop.
                                    Log.e("SplicingHelper", e2.getMessage());
                                }
                            }
                            layoutCoverSet = value;
                        } else {
                            layoutCoverSet = null;
                        }
                    } else {
                        layoutCoverSet = null;
                    }
                } catch (IOException e) {
                    // Also the path taken when the asset file does not exist.
                    e.printStackTrace();
                    layoutCoverSet = null;
                }
            } else {
                layoutCoverSet = null;
            }
            // Only a set built by the full chain above is emitted.
            if (layoutCoverSet != null) {
                ((ObservableEmitter) emitter).onNext(layoutCoverSet);
            }
        }
    }
}
