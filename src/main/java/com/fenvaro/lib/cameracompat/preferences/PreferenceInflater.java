package com.fenvaro.lib.cameracompat.preferences;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.preference.PreferenceDataStore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Builds a PreferenceGroup from an XML resource: the root is PreferenceGroup, each child names a
 * CameraPreference class (a simple name means this package) built with (Context, AttributeSet).
 */
public class PreferenceInflater {
    private final Context context;

    public PreferenceInflater(Context context) {
        this.context = context;
    }

    public Object inflate(int resId, PreferenceDataStore store) {
        PreferenceGroup group = new PreferenceGroup();
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG || parser.getDepth() == 1) {
                    continue;
                }
                CameraPreference preference = create(parser.getName(), attrs);
                preference.setPreferenceDataStore(store);
                group.add(preference);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad camera preferences " + resId, e);
        }
        return group;
    }

    private CameraPreference create(String name, AttributeSet attrs) {
        String className = name.indexOf('.') < 0 ? getClass().getPackage().getName() + "." + name : name;
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(Context.class, AttributeSet.class);
            return (CameraPreference) constructor.newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no camera preference " + name, e);
        }
    }
}
