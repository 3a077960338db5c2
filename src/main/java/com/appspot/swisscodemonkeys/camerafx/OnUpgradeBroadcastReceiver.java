/*
 * Supplies the single post-update notification item for the base receiver. It fills an
 * UpdateConfigBuilder, checks its required fields, and wraps the resulting UpdateConfig in an
 * UpdateNotification inside an unmodifiable one-element list.
 */
package com.appspot.swisscodemonkeys.camerafx;

import cmn.Preconditions;

import com.android.camera.Camera;
import com.appspot.swisscodemonkeys.libcamera.CameraDrawables;
import com.apptornado.AbstractOnUpgradeNotifyReceiver;
import com.apptornado.ListItem;
import com.apptornado.UpdateConfig;
import com.apptornado.UpdateConfigBuilder;
import com.apptornado.UpdateNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the notifications shown to a user after the app was updated.
 */
public class OnUpgradeBroadcastReceiver extends AbstractOnUpgradeNotifyReceiver {

    @Override
    protected final List<ListItem> getUpdateItems() {
        UpdateConfigBuilder builder = new UpdateConfigBuilder();
        builder.id = "update_7";
        builder.notificationId = 1337;
        builder.smallIconRes = CameraDrawables.notificationIcon;
        builder.largeIconRes = CameraDrawables.launcherIcon;
        builder.title = "New update!";
        builder.message = "Have fun with the new improvements";
        builder.activityToLaunch = Camera.class;

        List<ListItem> items = new ArrayList<ListItem>();
        // Each check covers a builder field before UpdateConfig is built from it: the strings and
        // the launch activity must be non-null, notificationId must not be -1, and both icon
        // resources must be positive. Each check passes null as its second argument.
        Preconditions.check(builder.title != null, null);
        Preconditions.check(builder.message != null, null);
        Preconditions.check(builder.notificationId != -1, null);
        Preconditions.check(builder.id != null, null);
        Preconditions.check(builder.largeIconRes > 0, null);
        Preconditions.check(builder.smallIconRes > 0, null);
        Preconditions.check(builder.activityToLaunch != null, null);
        UpdateConfig config = new UpdateConfig(builder);
        items.add(new UpdateNotification(config));
        // Callers cannot add items to or remove items from the returned list.
        return Collections.unmodifiableList(items);
    }

}
