/*
 * Loads a poster layout set from the editor_poster assets and picks a localized file when the
 * chinese flag is set. It parses each Layout entry with LayoutFilterBusHelpers.readPosterLayout
 * and emits the CoverSet of Layout2 once. LayoutViewModel.loadPosterLayouts runs subscribe on the
 * io scheduler, and PosterResultConsumer posts the result to LiveData. Any missing piece or I/O
 * failure ends the call without emitting anything, and no completion signal is sent.
 */
package app.layout.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.appcompat.widget.LayoutFilterBusHelpers;

import app.collage.resources.CoverSet;
import app.layout.model.Layout2;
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

public final class PosterLayoutLoader implements ObservableOnSubscribe<CoverSet<Layout2>> {
    public final LayoutViewModel viewModel;
    public final int layoutId;
    /**
     * Chooses between the _cn and plain asset files for the same layoutId.
     */
    public final boolean chinese;

    public PosterLayoutLoader(LayoutViewModel viewModel, int layoutId, boolean chinese) {
        this.viewModel = viewModel;
        this.layoutId = layoutId;
        this.chinese = chinese;
    }

    @Override
    @SuppressLint("CheckResult")
    public final void subscribe(ObservableEmitter<CoverSet<Layout2>> emitter) {
        // No context means no read and no emission.
        Context context = this.viewModel.getApplication();
        if (context != null) {
            int layoutId = this.layoutId;
            boolean chinese = this.chinese;
            AssetManager assets = context.getAssets();
            ItemHolder<Layout2> layoutCoverSet;
            if (assets != null) {
                String assetPath;
                // With layoutId 2, true gives editor_poster/layout2_cn.json and false gives
                // editor_poster/layout2.json.
                if (chinese) {
                    assetPath = "editor_poster/layout" + layoutId + "_cn.json";
                } else {
                    assetPath = "editor_poster/layout" + layoutId + ".json";
                }
                // try-with-resources closes the stream after decoding or the fallback read, even
                // if either throws.
                try (InputStream rawFile = assets.open(assetPath)) {
                    String jsonString;
                    try {
                        // Decodes the asset as UTF-8 in one call.
                        jsonString = IOUtils.toString(rawFile, "UTF-8");
                    } catch (NoClassDefFoundError e) {
                        // commons-io is missing at runtime, so read the stream by hand
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Used only when the commons-io class is absent; it appends each 1024-byte
                        // read by its returned count and stops at -1.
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
                        // Without a Layout array the result stays null and nothing is emitted.
                        JSONArray jSONArray = jSONObject.getJSONArray("Layout");
                        if (jSONArray != null) {
                            ItemHolder<Layout2> value = new CoverSet<>();
                            int length = jSONArray.size();
                            for (int i = 0; i < length; i++) {
                                try {
                                    // Null results are skipped; non-null ones are stored under
                                    // their layoutId.
                                    Layout2 ba = LayoutFilterBusHelpers.readPosterLayout(jSONArray.getJSONObject(i));
                                    if (ba != null) {
                                        value.put(ba.layoutId, ba);
                                    }
                                } catch (JSONException e2) {
                                    // The failing entry is logged and skipped, and the remaining
                                    // entries still load.
                                    Log.e("PosterHelper", e2.getMessage());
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
                    // Covers a missing asset, for example no _cn file for this layoutId.
                    e.printStackTrace();
                    layoutCoverSet = null;
                }
            } else {
                layoutCoverSet = null;
            }
            // Emits only a fully built set; each failure branch left this null.
            if (layoutCoverSet != null) {
                ((ObservableEmitter) emitter).onNext(layoutCoverSet);
            }
        }
    }
}
