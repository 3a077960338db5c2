package com.android.camera;

import android.content.SharedPreferences;

/**
 * The camera id kept in the preferences.
 */
public final class ac {
    static final String KEY = "camera_id";

    public static int a(SharedPreferences prefs, int defaultId) {
        return prefs.getInt(KEY, defaultId);
    }
}
