package de.jalnora.boersennews.notification;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.market.tradingtip.TradingTipFragment;
import de.jalnora.boersennews.messaging.MessagingService;
import de.jalnora.boersennews.onboarding.OnboardingManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class NotificationJobsTest {

    Context context = RuntimeEnvironment.getApplication();

    /** The push arrives, and the user taps the notification it shows. */
    MainActivity tapPush(RemoteMessage message) throws InterruptedException {
        Robolectric.setupService(MessagingService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        OnboardingManager.with(context).setHasShownWelcome(true);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
    }

    @Test
    public void tradingTipPushOffersTheSubscriptionToAnUnpaidUser() throws Exception {
        MainActivity activity = tapPush(new RemoteMessage.Builder("app").addData("contentType", "news")
                .addData("tradingAlertId", "7").addData("title", "Tradingtipp").addData("text", "Kaufsignal Siemens").build());

        View page = awaitText(activity, TradingTipFragment.class, activity.getString(R.string.trading_tip_description)).getView();
        // billing answers unpaid: the purchase buttons, not the single tip
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_group).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.subscriber_text).getVisibility());
        assertTrue(page.findViewById(R.id.test_button).isShown());
    }
}
