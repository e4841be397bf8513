/*
 * Feeds Firebase push messages straight into MessagingService and checks what reaches the
 * notification manager and the notification history. receive runs the service's full creation
 * before each message, and shown waits for posting that happens off the calling thread. The feed
 * test uses the ad-free setting in the shared app context to decide whether the same message is
 * dropped or recorded.
 */
package de.jalnora.boersennews.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.notification.history.NotificationHistoryManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    /**
     * This is the one application context, so settings written through it are seen by the service
     * that receive creates.
     */
    Context context = RuntimeEnvironment.getApplication();

    void receive(RemoteMessage message) {
        // setupService creates the service through its lifecycle before the message is handed
        // over, as the system would do on delivery.
        Robolectric.setupService(MessagingService.class).onMessageReceived(message);
    }

    /** Notifications are posted once their pictures are loaded, on a thread of their own. */
    List<Notification> shown() throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait ends as soon as the list is non-empty, so the count read next is whatever had
        // been posted at that moment.
        AppScreens.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void newsAlertPushShowsNotification() throws Exception {
        // The data keys title and text become the notification's title and text extras, as the
        // assertions below read them.
        receive(new RemoteMessage.Builder("app")
                .addData("contentType", "newsAlert").addData("newsId", "11")
                .addData("title", "DAX im Plus").addData("text", "Der Index steigt.").build());

        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("DAX im Plus", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Der Index steigt.", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void feedPushIsShownOnceAndNotToAdPushFreeUsers() throws Exception {
        RemoteMessage feed = new RemoteMessage.Builder("app").addData("contentType", "website")
                .addData("alertId", "5").addData("absoluteUrl", "https://www.example/feed/5")
                .addData("title", "Angebot").addData("text", "Text").build();

        // Ad-free users get no feed push: nothing is recorded in the history.
        AdSettingsManager.with(context).setAdFreeSubscription(true);
        receive(feed);
        assertEquals(0, NotificationHistoryManager.with(context).getList().size());

        AdSettingsManager.with(context).setAdFreeSubscription(false);
        // The same message without the subscription is recorded once and posts exactly one
        // notification.
        receive(feed);
        assertEquals(1, NotificationHistoryManager.with(context).getList().size());
        assertEquals(1, shown().size());
    }
}
