/*
 * Boolean preference whose value is read lazily from the store, defaulting to the XML default or
 * false, and whose checked flag is set from that value whenever a new data store is assigned.
 */
package com.fenvaro.lib.cameracompat.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class CheckablePreference extends CameraPreference<Boolean> {
    public boolean checked = false;

    public CheckablePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public Boolean getValue() {
        if (!mLoaded) {
            mValue = getPersistedBoolean(mDefaultValue);
            mLoaded = true;
        }
        return mValue;
    }

    @Override
    public void refreshAfterDataStoreChanged() {
        checked = getValue();
    }

    @Override
    public Boolean onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getBoolean(index, false);
    }
}
