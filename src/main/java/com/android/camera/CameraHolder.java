/*
 * Reads the camera count and each camera's CameraInfo once, on the first getInstance, and shares
 * them from then on.
 */
package com.android.camera;

import android.hardware.Camera;

/**
 * The device's cameras, read once.
 */
public final class CameraHolder {
    private static CameraHolder instance;
    public final int numberOfCameras = Camera.getNumberOfCameras();
    /**
     * Declared after numberOfCameras so that field is already set when the array length is taken;
     * cameraInfo[i] belongs to camera id i.
     */
    public final Camera.CameraInfo[] cameraInfo = new Camera.CameraInfo[numberOfCameras];

    private CameraHolder() {
        for (int i = 0; i < numberOfCameras; i++) {
            cameraInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo[i]);
        }
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }
}
