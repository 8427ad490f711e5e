package com.fenvaro.lib.cameracompat;

/**
 * The camera screen's modes, one tab each. CenteredTabLayout switches by ordinal: 1 to 3 take
 * photos, 4 records video, 5 takes photos one after another (capture state 1).
 */
public enum CameraMode {
    NONE, PHOTO, PRO, SQUARE, VIDEO, TIME_LAPSE
}
