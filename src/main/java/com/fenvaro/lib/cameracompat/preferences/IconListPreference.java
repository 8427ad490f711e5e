/*
 * Adds to a list preference up to four icon arrays that line up index by index with entryValues,
 * each loaded from a typed-array resource. filterEntries keeps only the icons at positions whose
 * entry value is supported, then lets ListPreference filter the entries themselves. The icons are
 * filtered first because that step reads the unfiltered entryValues, which the superclass call
 * replaces.
 */
package com.fenvaro.lib.cameracompat.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import camera.compat.support.core.Styleables;

import java.util.List;

public class IconListPreference extends ListPreference{
    public int[] iconIds;
    public int[] secondaryIconIds;
    public int[] tertiaryIconIds;
    public int[] quaternaryIconIds;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ICON_LIST_PREFERENCE, 0, 0);
        Resources res = context.getResources();
        // Attributes are read by position, with index 2 giving the secondary set and index 1 the
        // tertiary set. A missing attribute yields resource id 0 and a null array, which
        // filterEntries then skips.
        this.iconIds = loadIconIds(res, typedArray.getResourceId(0, 0));
        this.secondaryIconIds = loadIconIds(res, typedArray.getResourceId(2, 0));
        this.tertiaryIconIds = loadIconIds(res, typedArray.getResourceId(1, 0));
        this.quaternaryIconIds = loadIconIds(res, typedArray.getResourceId(3, 0));
        typedArray.recycle();
    }

    @Override
    public void filterEntries(List<String> supported) {
        // Captured before super.filterEntries runs, so position i still matches index i of every
        // icon array.
        final CharSequence[] allEntryValues = entryValues;

        // Temporary buffers start at 8 slots and double when full, so a ninth kept icon grows one
        // buffer from 8 to 16.
        int[] iconIds = new int[8];
        int[] secondaryIconIds = new int[8];
        int[] tertiaryIconIds = new int[8];
        int[] quaternaryIconIds = new int[8];

        int count = 0;
        int secondaryCount = 0;
        int tertiaryCount = 0;
        int quaternaryCount = 0;

        for (int i = 0, len = allEntryValues.length; i < len; i++) {
            CharSequence entryValue = allEntryValues[i];
            // Membership uses String equality through List.indexOf; the kept icons follow
            // entryValues order, whatever the order of supported.
            if (supported.indexOf(entryValue.toString()) >= 0) {//entryValue是否支持

                if (this.iconIds != null) {
                    // Each non-null icon array must be at least as long as entryValues, or this
                    // index throws ArrayIndexOutOfBoundsException.
                    int iconId = this.iconIds[i];

                    if (iconIds.length == count) {
                        int[] newIconIds = new int[count + count];
                        System.arraycopy(iconIds, 0, newIconIds, 0, count);
                        iconIds = newIconIds;
                    }
                    iconIds[count++] = iconId;
                }

                if (this.secondaryIconIds != null) {
                    int iconId = this.secondaryIconIds[i];

                    if (secondaryIconIds.length == secondaryCount) {
                        int[] newIconIds = new int[secondaryCount + secondaryCount];
                        System.arraycopy(secondaryIconIds, 0, newIconIds, 0, secondaryCount);
                        secondaryIconIds = newIconIds;
                    }
                    secondaryIconIds[secondaryCount++] = iconId;
                }

                if (this.tertiaryIconIds != null) {
                    int iconId = this.tertiaryIconIds[i];

                    if (tertiaryIconIds.length == tertiaryCount) {
                        int[] newIconIds = new int[tertiaryCount + tertiaryCount];
                        System.arraycopy(tertiaryIconIds, 0, newIconIds, 0, tertiaryCount);
                        tertiaryIconIds = newIconIds;
                    }
                    tertiaryIconIds[tertiaryCount++] = iconId;
                }

                if (this.quaternaryIconIds != null) {
                    int iconId = this.quaternaryIconIds[i];

                    if (quaternaryIconIds.length == quaternaryCount) {
                        int[] newIconIds = new int[quaternaryCount + quaternaryCount];
                        System.arraycopy(quaternaryIconIds, 0, newIconIds, 0, quaternaryCount);
                        quaternaryIconIds = newIconIds;
                    }
                    quaternaryIconIds[quaternaryCount++] = iconId;
                }
            }
        }

        // 更新iconIds
        if (this.iconIds != null) {
            // Trims the buffer to the kept count; for example 10 entries with 3 supported give a
            // 3-element array, and none supported gives an empty one.
            int[] newIconIds = new int[count];
            if (iconIds.length == count) {
                newIconIds = new int[count];
            }
            System.arraycopy(iconIds, 0, newIconIds, 0, count);
            this.iconIds = newIconIds;
        }

        // 更新secondaryIconIds
        if (this.secondaryIconIds != null) {
            int[] newIconIds = new int[secondaryCount];
            if (secondaryIconIds.length == secondaryCount) {
                newIconIds = new int[secondaryCount];
            }
            System.arraycopy(secondaryIconIds, 0, newIconIds, 0, secondaryCount);
            this.secondaryIconIds = newIconIds;
        }

        // 更新tertiaryIconIds
        if (this.tertiaryIconIds != null) {
            int[] newIconIds = new int[tertiaryCount];
            if (tertiaryIconIds.length == tertiaryCount) {
                newIconIds = new int[tertiaryCount];
            }
            System.arraycopy(tertiaryIconIds, 0, newIconIds, 0, tertiaryCount);
            this.tertiaryIconIds = newIconIds;
        }

        // 更新quaternaryIconIds
        if (this.quaternaryIconIds != null) {
            int[] newIconIds = new int[quaternaryCount];
            if (quaternaryIconIds.length == quaternaryCount) {
                newIconIds = new int[quaternaryCount];
            }
            System.arraycopy(quaternaryIconIds, 0, newIconIds, 0, quaternaryCount);
            this.quaternaryIconIds = newIconIds;
        }
        // Must run last because it replaces entryValues, which the loop above indexed in their
        // original order.
        super.filterEntries(supported);
    }

    /**
     * Returns null for resource id 0; otherwise returns each item's resource id, or 0 for an item
     * that is not a resource reference.
     */
    public final int[] loadIconIds(Resources res, int resId) {
        if (resId == 0) {
            return null;
        }

        TypedArray icons = res.obtainTypedArray(resId);
        int n = icons.length();
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) {
            ids[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();
        return ids;
    }
}
