/*
 * Defines a single-method test of whether a fastjson JSONObject matches, given an Android Context.
 */
package app.rule;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface JsonMatcher {
    boolean matches(JSONObject jo, Context context);
}
