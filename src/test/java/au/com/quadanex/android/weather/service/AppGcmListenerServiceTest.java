package au.com.quadanex.android.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An incoming push is shown as a notification that opens the main screen; each push gets
 * a notification of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppGcmListenerServiceTest {

    @Test
    public void pushesAreShownAsNotificationsOpeningTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        push("Severe Thunderstorm Warning for Sydney Metropolitan");
        push("Today: mostly sunny, max 27");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The second push does not replace the first.
        assertEquals(2, shown.size());
        Notification warning = shown.get(0);
        for (Notification notification : shown) {
            if (notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Severe")) {
                warning = notification;
            }
        }
        assertEquals("Severe Thunderstorm Warning for Sydney Metropolitan",
                warning.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), warning.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Shown only through a channel that exists.
        assertNotNull(manager.getNotificationChannel(warning.getChannelId()));
        assertTrue(shadowOf(warning.contentIntent).isActivity());
        Intent open = shadowOf(warning.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    /** Delivers a push as the messaging host does: a start with the message in the extras. */
    private static void push(String alert) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/weather")
                .putExtra("alert", alert);
        Robolectric.buildService(AppGcmListenerService.class, intent).create().startCommand(0, 1);
    }
}
