/*
 * Holds a response's result image, result URL and request ID, which Gson fills from JSON keys of
 * the same names, and writes the three fields into a flat string map.
 */
package com.tencentcloudapi.ft.v20200304.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import com.tencentcloudapi.common.AbstractModel;

public class ChangeAgePicResponse extends AbstractModel {

    @SerializedName("ResultImage")
    @Expose
    private String ResultImage;

    @SerializedName("ResultUrl")
    @Expose
    private String ResultUrl;

    @SerializedName("RequestId")
    @Expose
    private String RequestId;

    public final String getResultImage() {
        return this.ResultImage;
    }

    @Override
    public final void toMap(HashMap<String, String> map, String prefix) {
        this.setParamSimple(map, prefix + "ResultImage", this.ResultImage);
        this.setParamSimple(map, prefix + "ResultUrl", this.ResultUrl);
        this.setParamSimple(map, prefix + "RequestId", this.RequestId);
    }
}
