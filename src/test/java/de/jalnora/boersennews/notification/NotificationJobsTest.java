/*
 * Drives push notifications from arrival to screen under Robolectric: MessagingService receives a
 * RemoteMessage, the NotificationManager shadow keeps what it posted, and that notification's
 * content intent starts MainActivity. The tests cover a push listed in the history and left out by
 * a type filter, the home tab's permission banner, a summary push read aloud through the
 * TextToSpeech shadow, and a trading-tip push that opens the purchase offer. tapPush is the shared
 * path from message to activity. It sets the onboarding and feature-intro flags before the
 * activity is built.
 */
package de.jalnora.boersennews.notification;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.AppStartTest;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.home.HomeFragment;
import de.jalnora.boersennews.notification.history.NotificationHistoryListFragment;
import de.jalnora.boersennews.market.tradingtip.TradingTipFragment;
import de.jalnora.boersennews.messaging.MessagingService;
import de.jalnora.boersennews.onboarding.OnboardingManager;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The German locale matters because the test looks for German texts such as "Filter: Alle" and
 * "Kursalarme".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE-w360dp-h640dp")
public class NotificationJobsTest {

    /**
     * Used for system services and strings, which resolve under the de-DE qualifier above.
     */
    Context context = RuntimeEnvironment.getApplication();

    /** The push arrives, and the user taps the notification it shows. */
    MainActivity tapPush(RemoteMessage message) throws InterruptedException {
        // The service gets its lifecycle and context from Robolectric, and onMessageReceived is
        // called directly instead of going through Firebase delivery.
        Robolectric.setupService(MessagingService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting may happen later or on another thread, so this waits until the shadow lists at
        // least one notification. The test fails if the wait ends without one.
        assertTrue(AppScreens.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        // Robolectric resets shadows between tests, so the first posted notification is the one
        // from this push.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // These flags are set before buildActivity so that the welcome screen and the feature
        // intro of a first start do not come up over the screen the push opens.
        OnboardingManager.with(context).setHasShownWelcome(true);
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(context).setHasSeenFeatureIntro();
        // The saved intent of the content PendingIntent is what a tap would launch. setup()
        // creates, starts and resumes the activity with it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
    }

    @Test
    public void receivedPushIsListedInTheHistory() throws Exception {
        // The push is only received and never tapped. The activity starts normally afterwards, so
        // the entry must have been stored in the history on receipt.
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("contentType", "newsAlert").addData("newsId", "11")
                .addData("title", "DAX im Plus").addData("text", "Der Index steigt.").build());
        MainActivity activity = AppScreens.start();
        // the bell's sheet with what is new (the served info), and its link to the history
        AppScreens.click(AppStartTest.openInfoSheet(activity), activity.getString(R.string.notification_history_link));
        // Waits until the history fragment shows the title from the push data, then takes that
        // fragment's view.
        View list = awaitText(activity, NotificationHistoryListFragment.class, "DAX im Plus").getView();
        // below the settings toolbar
        assertTrue(list.findViewById(R.id.content).getHeight() > 0);
        // filtered by another type, it is left out
        AppScreens.click(list, "Filter: Alle");
        // A one-element array lets the lambda store the dialog it finds, since a local captured by
        // a lambda must be effectively final.
        AlertDialog[] filter = new AlertDialog[1];
        // Polls until a shown list dialog holds "Kursalarme", since a loading dialog may be
        // showing first.
        assertTrue(AppScreens.idleUntil(() -> (filter[0] = shownAlert("Kursalarme")) != null));
        ListView types = filter[0].getListView();
        // Finds the row's position from the view holding the text. performItemClick then gets the
        // view, the position and, as id, the position again.
        int quoteAlerts = types.getPositionForView(AppScreens.withText(types, "Kursalarme"));
        types.performItemClick(types.getChildAt(quoteAlerts), quoteAlerts, quoteAlerts);
        // The pushed item's contentType is newsAlert, so filtering on quote alerts leaves nothing
        // and the no-results text must appear.
        awaitText(activity, NotificationHistoryListFragment.class, activity.getString(R.string.notification_filter_no_results));
    }

    /** The shown alert whose list holds the text (a loading dialog may have come and gone). */
    static AlertDialog shownAlert(String text) {
        // getShownDialogs keeps every dialog shown during the test, including dismissed ones,
        // hence the isShowing check. getListView is null for an alert without a list, so such
        // dialogs are skipped.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null
                    && AppScreens.withText(((AlertDialog) dialog).getListView(), text) != null) {
                return (AlertDialog) dialog;
            }
        }
        // Null tells the polling caller to keep waiting.
        return null;
    }

    @Test
    public void permissionBannerOnTheHomeTabAsksForNotifications() throws Exception {
        MainActivity activity = AppScreens.start();
        String allow = context.getString(R.string.notification_permission_explanation_bn_app);
        View home = awaitText(activity, HomeFragment.class, allow).getView();
        // Taps the banner's own text view, found by its label.
        AppScreens.tap(AppScreens.withText(home, allow));

        // The banner's tap must request the runtime POST_NOTIFICATIONS permission. The shadow
        // records the last request, and its first permission is checked.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After the request the banner must leave the home view.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(home, allow) == null));
    }

    @Test
    public void summaryReadyPushIsReadAloud() throws Exception {
        // The shadow engine reports German as available and offers one German voice, so a German
        // voice can be chosen.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-deb-local", Locale.GERMANY, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        // contentType aiNewsSummary opens the summary. The newsIds parameter of the url names the
        // two news items it covers.
        MainActivity activity = tapPush(new RemoteMessage.Builder("app").addData("contentType", "aiNewsSummary")
                .addData("url", "https://www.example/news?newsIds=101,100").addData("title", "Zusammenfassung fertig").build());

        TextToSpeech[] engine = new TextToSpeech[1];
        // Waits for the engine created while the activity handles the push, and keeps it in the
        // array for the steps below.
        assertTrue(AppScreens.idleUntil(() -> (engine[0] = ShadowTextToSpeech.getLastTextToSpeechInstance()) != null));
        // The shadow does not call onInit by itself. Calling it with SUCCESS lets the engine start
        // speaking.
        shadowOf(engine[0]).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken list must hold exactly these two sentences in this order; any extra text or
        // another order fails.
        assertEquals(Arrays.asList("Die Zentralbank hält den Leitzins stabil.", "Der deutsche Leitindex legte zum Wochenschluss zu."),
                shadowOf(engine[0]).getSpokenTextList());
        // the player bar above the tab bar
        assertTrue(AppScreens.withText(activity.getWindow().getDecorView(), context.getString(R.string.tts_summary_from_notification_subtitle)).isShown());
    }

    @Test
    public void tradingTipPushOffersTheSubscriptionToAnUnpaidUser() throws Exception {
        // contentType "news" together with a tradingAlertId leads to the trading tip screen, as
        // the awaited fragment below shows.
        MainActivity activity = tapPush(new RemoteMessage.Builder("app").addData("contentType", "news")
                .addData("tradingAlertId", "7").addData("title", "Tradingtipp").addData("text", "Kaufsignal Siemens").build());

        View page = awaitText(activity, TradingTipFragment.class, activity.getString(R.string.trading_tip_description)).getView();
        // billing answers unpaid: the purchase buttons, not the single tip
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_group).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.subscriber_text).getVisibility());
        assertTrue(page.findViewById(R.id.test_button).isShown());
    }
}
