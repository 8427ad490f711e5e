/*
 * String preference offering a choice among entries (display labels) paired index by index with
 * entryValues (stored values). The value is read from the store on the first getValue, falling
 * back to the first configured default still present in entryValues. filterEntries narrows both
 * arrays to the supported values. setValue swaps an unknown value for that default before
 * persisting it.
 */
package com.fenvaro.lib.cameracompat.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import camera.compat.support.core.Styleables;

import java.util.ArrayList;
import java.util.List;

public class ListPreference extends CameraPreference<String> {
    public final CharSequence[] defaultValues;
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public int entryCount;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.LIST_PREFERENCE, 0, 0);
        // Type 1 is TypedValue.TYPE_REFERENCE, so a referenced text array supplies several default
        // candidates in priority order. A plain or missing attribute leaves the single, possibly
        // null, default read by the superclass as the only candidate.
        if (typedArray.peekValue(0) == null || typedArray.peekValue(0).type != 1) {
            defaultValues = new CharSequence[1];
            defaultValues[0] = mDefaultValue;
            Log.d("ListPreference", getKey() + " mDefaultValue:" + mDefaultValue);
        } else {
            defaultValues = typedArray.getTextArray(0);
        }
        setEntries(typedArray.getTextArray(2));
        setEntryValues(typedArray.getTextArray(3));
        entryCount = entries.length;
        typedArray.getTextArray(4);
        typedArray.getTextArray(1);
        typedArray.recycle();
    }

    public void filterEntries(List<String> supported) {
        List<CharSequence> entrie = new ArrayList<>();
        List<CharSequence> entryVal = new ArrayList<>();
        // Stops at the shorter of the two arrays, so unpaired trailing items are dropped.
        for (int i = 0, len = entryValues.length; (i < len && i < entries.length); i++) {
            CharSequence entryValue = entryValues[i];
            if (supported.indexOf(entryValue.toString()) >= 0) {
                entrie.add(entries[i]);
                entryVal.add(entryValues[i]);
            }
        }
        int numEntries = entrie.size();
        entries = entrie.toArray(new CharSequence[numEntries]);
        entryValues = entryVal.toArray(new CharSequence[numEntries]);
        entryCount = numEntries;
    }

    public int indexOfValue(String value) {
        for (int i = 0, len = entryValues.length; i < len; i++) {
            CharSequence entryValue = entryValues[i];
            // The identity test lets a null value match a null entry; a miss returns -1.
            if (entryValue == value || (entryValue != null && entryValue.equals(value))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first candidate in defaultValues order that is present in entryValues; for
     * example defaults {auto, on} with entryValues {on, off} give on. Returns null when none
     * remain.
     */
    public final String findDefaultValue() {
        for (int i = 0; i < defaultValues.length; i++) {
            for (int j = 0; j < entryValues.length; j++) {
                if (entryValues[j].equals(defaultValues[i])) {
                    return defaultValues[i].toString();
                }
            }
        }
        return null;
    }

    public int getValueIndex() {
        return indexOfValue(getValue());
    }

    public String getEntry() {
        int index = indexOfValue(getValue());
        // An unknown value yields the default value string, not a display label.
        return index < 0 ? findDefaultValue() : entries[index].toString();
    }

    @Override
    public String getValue() {
        if (!mLoaded) {
            mValue = getPersistedString(findDefaultValue());
            mLoaded = true;
        }
        return mValue;
    }

    public void setEntries(CharSequence[] entries) {
        if (entries == null) {
            entries = new CharSequence[0];
        }
        this.entries = entries;
        this.entryCount = entries.length;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        if (entryValues == null) {
            entryValues = new CharSequence[0];
        }
        this.entryValues = entryValues;
    }

    /**
     * index must lie within entryValues, or ArrayIndexOutOfBoundsException is thrown.
     */
    public void setIndex(int index) {
        setValue(entryValues[index].toString());
    }

    public void setValue(String value) {
        if (indexOfValue(value) < 0) {
            value = findDefaultValue();
        }
        this.mValue = value;
        persistString(value);
    }

    @Override
    public String onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getString(index);
    }
}
