/*
 * Runs OnUpgradeBroadcastReceiver twice on a package-replaced broadcast. The first run must post
 * notification 1337 with the update title and text and a tap that opens FxCamera; the second must
 * post nothing.
 */
package com.appspot.swisscodemonkeys.camerafx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.appspot.swisscodemonkeys.fxbooth.FxCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnUpgradeBroadcastReceiverTest {

    @Test
    public void postsUpdateNotificationOnce() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED);

        new OnUpgradeBroadcastReceiver().onReceive(app, replaced);
        Notification n = shadowOf(manager).getNotification(1337);
        assertEquals("New update!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Have fun with the new improvements",
                n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The tap intent resolves to a manifest entry whose target activity is FxCamera.
        assertEquals(FxCamera.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.targetActivity);

        // Cancelling empties the shadow manager, so a zero count afterwards proves the second run
        // posted nothing, because the shown id was already stored.
        manager.cancelAll();
        new OnUpgradeBroadcastReceiver().onReceive(app, replaced);
        assertEquals(0, shadowOf(manager).size());
    }
}
