package com.tencentcloudapi.ft.v20200304.models;

import androidx.activity.result.c_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import pg.AbstractModel;

/**
 * Response model for Gson: each SerializedName must equal the JSON field name, since Gson matches
 * fields by that name, not by the Java field name.
 */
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
        AbstractModel.setParamSimple(map, c_2.g(prefix, "ResultImage"), this.ResultImage);
        AbstractModel.setParamSimple(map, prefix + "ResultUrl", this.ResultUrl);
        AbstractModel.setParamSimple(map, prefix + "RequestId", this.RequestId);
    }
}
