/*
 * Public mutable fields, filled in and then passed to the UpdateConfig constructor; notificationId
 * starts at -1.
 */
package com.apptornado;

public class UpdateConfigBuilder {
    public String id;
    public int notificationId = -1;
    public int smallIconRes;
    public int largeIconRes;
    public String title;
    public String message;
    public Class<?> activityToLaunch;
}
