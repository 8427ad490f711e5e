/*
 * Loads the grid layout set numbered layoutId from the editor_layouts assets and parses each
 * Layout entry with AppUtils.parseLayout. It emits the resulting CoverSet of Layout2 once through
 * the emitter. LayoutViewModel.loadLayouts runs subscribe on the io scheduler, and
 * LayoutResultConsumer posts the emitted set to LiveData. If the context, assets, file or Layout
 * array is missing, or reading fails, nothing is emitted, and onComplete is never called.
 */
package app.layout.loader;

import app.util.AppUtils;
import app.collage.resources.CoverSet;
import app.shape.Layout2;
import collection.ItemHolder;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class LayoutLoader implements ObservableOnSubscribe<CoverSet<Layout2>> {
    public final LayoutViewModel viewModel;
    /**
     * Selects the asset file; for example, 7 maps to editor_layouts/layout7.json.
     */
    public final int layoutId;

    public LayoutLoader(LayoutViewModel viewModel, int layoutId) {
        this.viewModel = viewModel;
        this.layoutId = layoutId;
    }

    @Override
    public final void subscribe(ObservableEmitter<CoverSet<Layout2>> emitter) {
        // A null context skips the whole load, leaving the LiveData unset.
        Context context = this.viewModel.getApplication();
        if (context != null) {
            int layoutId = this.layoutId;
            AssetManager assets = context.getAssets();
            ItemHolder<Layout2> layoutCoverSet;
            if (assets != null) {
                String assetPath = "editor_layouts/layout" + layoutId + ".json";
                try {
                    InputStream rawFile = assets.open(assetPath);
                    String jsonString;
                    try {
                        // Reads the full asset as UTF-8 text in a single call.
                        jsonString = IOUtils.toString(rawFile, "UTF-8");
                    } catch (NoClassDefFoundError e) {
                        // commons-io is missing at runtime, so read the stream by hand
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Manual read used only when the commons-io class cannot be loaded; each
                        // pass appends just the bytes returned by read and stops at -1.
                        byte[] chunk = new byte[1024];
                        while (true) {
                            int read = rawFile.read(chunk);
                            if (read == -1) {
                                break;
                            }
                            buffer.write(chunk, 0, read);
                        }
                        jsonString = buffer.toString();
                    } finally {
                        // The stream is closed on the success, fallback and error paths alike.
                        rawFile.close();
                    }
                    JSONObject jSONObject = JSON.parseObject(jsonString);
                    if (jSONObject != null) {
                        // Missing Layout array means no set is built and nothing reaches the
                        // emitter.
                        JSONArray jSONArray = jSONObject.getJSONArray("Layout");
                        if (jSONArray != null) {
                            ItemHolder<Layout2> value = new CoverSet<>();
                            int length = jSONArray.size();
                            for (int i = 0; i < length; i++) {
                                try {
                                    // Null results from the parser are skipped; others are keyed
                                    // by their layoutId.
                                    Layout2 e = AppUtils.parseLayout(jSONArray.getJSONObject(i));
                                    if (e != null) {
                                        value.put(e.layoutId, e);
                                    }
                                } catch (JSONException e2) {
                                    // Logs the parse failure for this one entry and keeps the rest
                                    // of the array.
                                    Log.e("LayoutHelper", e2.getMessage());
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
                    e.printStackTrace();
                    // A missing asset file surfaces here as an IOException from assets.open.
                    layoutCoverSet = null;
                }
            } else {
                layoutCoverSet = null;
            }
            // The emitter sees a value only when the full chain above produced a set.
            if (layoutCoverSet != null) {
                ((ObservableEmitter) emitter).onNext(layoutCoverSet);
            }
        }
    }
}
