/*
 * Reads the saved camera id, falling back to defaultId when none was saved.
 */
package com.android.camera;

import android.content.SharedPreferences;

/**
 * The camera id kept in the preferences.
 */
public final class CameraSettings {
    static final String KEY = "camera_id";

    public static int readCameraId(SharedPreferences prefs, int defaultId) {
        return prefs.getInt(KEY, defaultId);
    }
}
