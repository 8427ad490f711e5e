/*
 * Reads one bundled JSON asset for a free-form layout set and turns each entry of its Layout array
 * into a LayoutElement through LayerItemFactory. It emits the collected CoverSet once to the
 * RxJava emitter. LayoutViewModel creates one loader per request and runs subscribe on the io
 * scheduler, and FreeResultConsumer posts the result into LiveData. A missing context, asset
 * manager, file or Layout array, or an I/O failure, emits nothing, and no path here calls
 * onComplete.
 */
package app.layout.loader;

import parser.LayerItemFactory;
import app.sticker2.LayoutElement;
import app.collage.resources.CoverSet;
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

public final class FreeLayoutLoader implements ObservableOnSubscribe<CoverSet<LayoutElement>> {
    public final LayoutViewModel viewModel;
    /**
     * Number spliced into the asset file name; no range check is made on it.
     */
    public final int layoutId;

    public FreeLayoutLoader(LayoutViewModel viewModel, int layoutId) {
        this.viewModel = viewModel;
        this.layoutId = layoutId;
    }

    @Override
    public final void subscribe(ObservableEmitter<CoverSet<LayoutElement>> emitter) {
        // Without an application context nothing is read or emitted.
        Context context = this.viewModel.getApplication();
        if (context != null) {
            int layoutId = this.layoutId;
            AssetManager assets = context.getAssets();
            ItemHolder<LayoutElement> elementCoverSet;
            if (assets != null) {
                // For layoutId 3 this opens editor_free/layout3.json under the assets root.
                String assetPath = "editor_free/layout" + layoutId + ".json";
                try {
                    InputStream rawFile = assets.open(assetPath);
                    String jsonString;
                    try {
                        jsonString = IOUtils.toString(rawFile, "UTF-8");
                    } catch (NoClassDefFoundError e) {
                        // commons-io is missing at runtime, so read the stream by hand
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Fallback reader that copies 1024-byte chunks until read returns -1,
                        // writing only the count actually read so a short last chunk adds no stale
                        // bytes.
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
                        // Closes the asset stream whether decoding succeeded, fell back, or threw.
                        rawFile.close();
                    }
                    JSONObject jSONObject = JSON.parseObject(jsonString);
                    if (jSONObject != null) {
                        // A file without a Layout key yields null here, so nothing is emitted.
                        JSONArray jSONArray = jSONObject.getJSONArray("Layout");
                        if (jSONArray != null) {
                            ItemHolder<LayoutElement> value = new CoverSet<>();
                            int length = jSONArray.size();
                            for (int i = 0; i < length; i++) {
                                try {
                                    // Entries the factory returns as null are skipped; the rest
                                    // are stored under their own id.
                                    LayoutElement layoutElement = LayerItemFactory.createElement(jSONArray.getJSONObject(i));
                                    if (layoutElement != null) {
                                        value.put(layoutElement.id, layoutElement);
                                    }
                                } catch (JSONException e) {
                                    // A bad entry is logged and dropped while the loop moves on to
                                    // the next index.
                                    Log.e("FreeHelper", e.getMessage());
                                }
                            }
                            elementCoverSet = value;
                        } else {
                            elementCoverSet = null;
                        }
                    } else {
                        elementCoverSet = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Also reached when assets.open finds no file for this layoutId.
                    elementCoverSet = null;
                }
            } else {
                elementCoverSet = null;
            }
            // Only a built set is emitted; each failure path above left this null.
            if (elementCoverSet != null) {
                ((ObservableEmitter) emitter).onNext(elementCoverSet);
            }
        }
    }
}
