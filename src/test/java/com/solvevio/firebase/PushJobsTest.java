/*
 * Drives the app's messaging service with pushes built from data fields only, then inspects what
 * Robolectric's shadow notification manager holds. The first test checks three things: the
 * URL-encoded title, message and link come out decoded, the record id becomes the notification id,
 * and the tap intent carries the link to the landing screen. The second test checks that pushes
 * without a record id reuse one tagged slot, so only the latest stays posted. Each test builds its
 * own service, and the application must already have created the channel at start-up.
 */
package com.solvevio.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.solvevio.R;
import com.solvevio.activity.MessageUrlLandingOnlyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A received push becomes a notification on the app's channel whose tap opens the landing
 * screen with the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushJobsTest {

    /**
     * The Robolectric application that the service posts through, so the shadow of its
     * NotificationManager sees every notification the service posted.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the system NotificationManager in its Robolectric shadow, which records each posted
     * notification by tag and id for the assertions.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushBecomesNotificationThatOpensTheLink() {
        // The application made the channel at start-up.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("aritaum_push"));

        // create() runs the service's onCreate, so onMessageReceived is called on a service in the
        // state the system would start it in.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        // Every field is URL-encoded ('+' for a space, %25 for '%', escaped ':' and '/' in the
        // link), so the assertions below check the decoded text, not the raw data.
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm").addData("title", "%EA%B2%A8%EC%9A%B8+%EC%84%B8%EC%9D%BC")
                .addData("message", "50%25 할인").addData("link_url", "https%3A%2F%2Fwww.shop.example%2Fmweb%2Fevent%2FeventView.do%3Fi_sEventcd%3DEV0001")
                .addData("record_id", "4021").build());

        // The notification is looked up under id 4021, the number sent as record_id, with no tag.
        Notification n = notifications().getNotification(4021);
        assertNotNull(n);
        assertEquals("aritaum_push", n.getChannelId());
        assertEquals("겨울 세일", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("50% 할인", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The PendingIntent's shadow returns the Intent it was made from, so the tap target and
        // its extras can be read without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageUrlLandingOnlyActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://www.shop.example/mweb/event/eventView.do?i_sEventcd=EV0001", tap.getStringExtra("PUSH_LINK_URL_DATA"));
        // Compared with the string resource's value, so the test follows whatever the resource
        // holds.
        assertEquals(app.getString(R.string.str_push_link_type), tap.getStringExtra("PUSH_LINK_TYPE"));
    }

    @Test
    public void pushWithoutRecordIdSharesOneSlot() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm").addData("message", "first").build());
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm").addData("message", "second").build());
        // Without a record id both use the fallback tag, so the second replaces the first.
        assertEquals(1, notifications().size());
        // Both posts land at tag "not_unique_id_value" with id 0, and the text shows that the
        // second replaced the first.
        Notification n = notifications().getNotification("not_unique_id_value", 0);
        assertEquals("second", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No title field was sent, yet the title is non-empty, so the service supplies one of its
        // own.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).length() > 0);
    }
}
