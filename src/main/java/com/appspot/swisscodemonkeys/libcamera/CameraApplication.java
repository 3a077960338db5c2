/*
 * An empty Application subclass that adds nothing to the platform's default behavior.
 */
package com.appspot.swisscodemonkeys.libcamera;

import android.app.Application;

public class CameraApplication extends Application {
}
