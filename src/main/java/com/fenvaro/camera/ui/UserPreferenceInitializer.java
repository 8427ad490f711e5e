/*
 * An app-startup initializer that creates the shared CameraPreferences on its first call and
 * returns the existing instance after that; it waits on no other initializer.
 */
package com.fenvaro.camera.ui;

import android.content.Context;

import androidx.startup.Initializer;

import lib.camera.app.common.CameraPreferences;

import java.util.Collections;
import java.util.List;

public class UserPreferenceInitializer implements Initializer<CameraPreferences> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }

    @Override
    public CameraPreferences create(Context context) {
        if (CameraPreferences.instance == null) {
            CameraPreferences.instance = new CameraPreferences(context);
        }
        return CameraPreferences.instance;
    }
}
