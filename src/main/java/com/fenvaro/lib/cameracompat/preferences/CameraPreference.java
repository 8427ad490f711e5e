/*
 * Holds one camera setting built from XML attributes (key, title, icon, persistence and enabled
 * flags, and a typed default from onGetDefaultValue). The value is cached in memory behind a
 * lazy-load flag. The persist and getPersisted methods write and read it through a
 * PreferenceDataStore, which falls back to a store looked up by Context when none was set. All
 * storage uses getPersistKey, so setTrueKey can redirect the entry to another key. Subclasses
 * override getValue to read the store on first access, and refreshAfterDataStoreChanged to react
 * to setPreferenceDataStore.
 */
package com.fenvaro.lib.cameracompat.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.PreferenceDataStore;

import camera.compat.support.core.store.ContextPreferenceStore;
import camera.compat.support.core.Styleables;

import java.util.Objects;
import java.util.Set;

public class CameraPreference<T> {
    private boolean mPersistent = false;
    private boolean mEnable;
    private int mSingleIconId;
    private final String mTitle;
    private final String mKey;
    private PreferenceDataStore mPreferenceDataStore;
    public T mValue;
    /**
     * Lazy-load flag shared with subclasses; reloadValue clears it so the next getValue loads
     * again.
     */
    public boolean mLoaded = false;
    private String mTrueKey;
    private boolean mIsAliasKey;
    private final Context mContext;
    public final T mDefaultValue;

    public CameraPreference(Context context, AttributeSet attrs) {
        mContext = context;
        // Attributes are read by position in Styleables.CAMERA_PREFERENCE. The key is required, so
        // requireNonNull throws NullPointerException when it is absent, while persistent and
        // enabled default to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.CAMERA_PREFERENCE, 0, 0);
        String key = typedArray.getString(2);
        Objects.requireNonNull(key);
        mKey = key;
        mTitle = typedArray.getString(5);
        mSingleIconId = typedArray.getResourceId(4, 0);
        mPersistent = typedArray.getBoolean(3, true);
        // Runs inside the superclass constructor, so overrides may use only the TypedArray and not
        // fields of their own class, which are not yet initialized.
        mDefaultValue = onGetDefaultValue(typedArray, 0);
        mEnable = typedArray.getBoolean(1, true);
        typedArray.recycle();
    }

    public String getKey() {
        return mKey;
    }

    public String getPersistKey() {
        // Uses mTrueKey only after setTrueKey was given a non-empty string; for example
        // setTrueKey("a") stores under "a", and setTrueKey(null) returns to getKey().
        return mIsAliasKey ? mTrueKey == null ? getKey() : mTrueKey : getKey();
    }

    public boolean getPersistedBoolean(boolean defaultReturnValue) {
        // With persistence off the store is never touched and the caller's default comes back
        // unchanged; the same happens when no store can be found.
        if (!shouldPersist()) {
            return defaultReturnValue;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        return dataStore != null ? dataStore.getBoolean(getPersistKey(), defaultReturnValue)
                : defaultReturnValue;
    }

    public float getPersistedFloat(float defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        return dataStore != null ? dataStore.getFloat(getPersistKey(), defaultReturnValue)
                : defaultReturnValue;
    }

    public int getPersistedInt(int defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        return dataStore != null ? dataStore.getInt(getPersistKey(), defaultReturnValue)
                : defaultReturnValue;
    }

    public long getPersistedLong(long defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        return dataStore != null ? dataStore.getLong(getPersistKey(), defaultReturnValue)
                : defaultReturnValue;
    }

    public String getPersistedString(String defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        return dataStore != null ? dataStore.getString(getPersistKey(), defaultReturnValue)
                : defaultReturnValue;
    }

    public Set<String> getPersistedStringSet(Set<String> defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        return dataStore != null ? dataStore.getStringSet(getPersistKey(), defaultReturnValue)
                : defaultReturnValue;
    }

    public PreferenceDataStore getPreferenceDataStore() {
        if (mPreferenceDataStore != null) {
            return mPreferenceDataStore;
        }
        // 未设置时使用与Context关联的存储
        synchronized (ContextPreferenceStore.INSTANCES) {
            // The lookup holds the INSTANCES lock and may return null, which every getPersisted
            // and persist method treats as having no store.
            return ContextPreferenceStore.INSTANCES.get(mContext);
        }
    }

    public int getSingleIcon() {
        return mSingleIconId;
    }

    /**
     * 返回Preference名
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 返回Preference值
     */
    public T getValue() {
        // The base class never reads the store: the first call caches mDefaultValue, which stays
        // null unless a subclass returns a default from onGetDefaultValue.
        if (!mLoaded) {
            mValue =  mDefaultValue;
            mLoaded = true;
        }
        return mValue;
    }

    /**
     * Preference值是否可用
     */
    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Preference值是否持久化
     */
    public boolean isPersistent() {
        return mPersistent;
    }

    public boolean persistBoolean(boolean value) {
        if (!shouldPersist()) {
            return false;
        }

        // Skips the write when the stored value already matches; the probe default !value can
        // never equal value, so a missing entry counts as changed and gets written.
        if (value == getPersistedBoolean(!value)) {
            return true;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        if (dataStore != null) {
            dataStore.putBoolean(getPersistKey(), value);
        }
        // Returns true whenever persistence is on, even if no store was found and nothing was
        // written.
        return true;
    }

    public boolean persistFloat(float value) {
        if (!shouldPersist()) {
            return false;
        }

        // NaN is unequal to every float, so a missing entry never looks like a match and is
        // written.
        if (value == getPersistedFloat(Float.NaN)) {
            return true;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        if (dataStore != null) {
            dataStore.putFloat(getPersistKey(), value);
        }
        return true;
    }

    public boolean persistInt(int value) {
        if (!shouldPersist()) {
            return false;
        }

        // ~value always differs from value (for 5 it is -6), so an absent entry is treated as
        // different and written.
        if (value == getPersistedInt(~value)) {
            return true;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        if (dataStore != null) {
            dataStore.putInt(getPersistKey(), value);
        }
        return true;
    }

    public boolean persistLong(long value) {
        if (!shouldPersist()) {
            return false;
        }

        if (value == getPersistedLong(~value)) {
            return true;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        if (dataStore != null) {
            dataStore.putLong(getPersistKey(), value);
        }
        return true;
    }

    public boolean persistString(String value) {
        if (!shouldPersist()) {
            return false;
        }

        // Probing with null makes a null value and a missing entry compare equal, so nothing is
        // written in that case.
        if (TextUtils.equals(value, getPersistedString(null))) {
            return true;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        if (dataStore != null) {
            dataStore.putString(getPersistKey(), value);
        }
        return true;
    }

    public boolean persistStringSet(Set<String> values) {
        if (!shouldPersist()) {
            return false;
        }

        // values must be non-null because equals is called on it; a missing entry reads back as
        // null and never matches.
        if (values.equals(getPersistedStringSet(null))) {
            return true;
        }

        final PreferenceDataStore dataStore = getPreferenceDataStore();
        if (dataStore != null) {
            dataStore.putStringSet(getPersistKey(), values);
        }
        return true;
    }

    public void refreshAfterDataStoreChanged() {

    }

    public void reloadValue() {
        mLoaded = false;
    }

    public void setPersistent(boolean persistent) {
        mPersistent = persistent;
    }

    public void setPreferenceDataStore(PreferenceDataStore dataStore) {
        this.mPreferenceDataStore = dataStore;
        refreshAfterDataStoreChanged();
    }

    public void setTrueKey(String trueKey) {
        this.mTrueKey = trueKey;
        // An empty or null key clears alias mode so getPersistKey falls back to the declared key.
        this.mIsAliasKey = !TextUtils.isEmpty(trueKey);
    }

    public void setValue(T value) {
        // The in-memory value is replaced and marked loaded before any write, so getValue returns
        // it even when persistence is off.
        this.mValue = value;
        this.mLoaded = true;
        // Dispatches on the runtime type to the matching persist method; a null value or any other
        // type stays in memory only, and a Set is assumed to hold Strings.
        if (mValue instanceof Boolean) {
            persistBoolean((Boolean) mValue);
        } else if (mValue instanceof Integer) {
            persistInt((Integer) mValue);
        } else if (mValue instanceof Float) {
            persistFloat((Float) mValue);
        } else if (mValue instanceof Long) {
            persistLong((Long) mValue);
        } else if (mValue instanceof String) {
            persistString((String) mValue);
        } else if (mValue instanceof Set) {
            persistStringSet((Set<String>) mValue);
        }
    }

    public boolean shouldPersist() {
        return isPersistent();
    }

    public T onGetDefaultValue(TypedArray typedArray, int index) {
        return null;
    }

}
