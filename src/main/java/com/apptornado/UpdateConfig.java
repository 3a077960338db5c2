/*
 * Holds the notification settings copied from an UpdateConfigBuilder at construction, so later
 * changes to the builder do not reach it.
 */
package com.apptornado;

public class UpdateConfig {
    /**
     * Key in the receiver's preferences that marks this update as shown.
     */
    final String id;
    final int notificationId;
    final int smallIconRes;
    final int largeIconRes;
    final String title;
    final String message;
    final Class<?> activityToLaunch;

    public UpdateConfig(UpdateConfigBuilder builder) {
        id = builder.id;
        notificationId = builder.notificationId;
        smallIconRes = builder.smallIconRes;
        largeIconRes = builder.largeIconRes;
        title = builder.title;
        message = builder.message;
        activityToLaunch = builder.activityToLaunch;
    }
}
