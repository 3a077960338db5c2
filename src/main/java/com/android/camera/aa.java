package com.android.camera;

import android.hardware.Camera;

/**
 * The device's cameras, read once.
 */
public final class aa {
    private static aa instance;
    public final int b = Camera.getNumberOfCameras();
    public final Camera.CameraInfo[] c = new Camera.CameraInfo[b];

    private aa() {
        for (int i = 0; i < b; i++) {
            c[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, c[i]);
        }
    }

    public static synchronized aa a() {
        if (instance == null) {
            instance = new aa();
        }
        return instance;
    }
}
