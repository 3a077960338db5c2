/*
 * Copies the notification and launcher drawable resource ids from R into public constants.
 */
package com.appspot.swisscodemonkeys.libcamera;

public final class CameraDrawables {
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int launcherIcon = R.drawable.launcher_icon;
}
