package de.jalnora.boersennews.notification.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.converter.Md5Encoder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.AppStartTest;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.news.NewsTabTest;
import de.jalnora.boersennews.stubserver.StubData;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.UserLiveData;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bell's sheet counts what others did since the user last left the app. */
@RunWith(RobolectricTestRunner.class)
public class BellSheetTest {

    @Test
    public void sheetCountsANewFollowerAndAProfileVisitSinceTheReset() throws Exception {
        ActivityController<MainActivity> controller = AppScreens.launch();
        MainActivity activity = controller.get();
        AppScreens.login("Börsenneuling");
        int userId = UserLiveData.getInstance().getValue().getId();

        // the user uses the app for a while and leaves it, which resets the counts on the server
        Thread.sleep(NotificationInfoManager.MIN_APP_USAGE_DURATION * 1000L);
        controller.pause().stop();
        assertTrue(AppScreens.idleUntil(() -> {
            synchronized (StubServer.getData()) {
                return StubData.find(StubServer.getData().users, userId).containsKey("resetTime");
            }
        }));
        // meanwhile Chartfuchs follows the user and opens the user's profile, through the routes his app calls
        String device = "&uniqueId=chartfuchs-phone";
        request("user/login?username=Chartfuchs&password=" + Md5Encoder.encode("test1234") + device);
        request("user/follower/add?iFollowUserId=" + userId + device);
        request("app/profile/other?userId=" + userId + device);

        // back in the app, which loads the info anew
        controller.restart().resume();
        assertTrue(AppScreens.idleUntil(() -> NotificationInfoManager.with(activity).hasInfo()
                && NotificationInfoManager.with(activity).getInfo().getNewFollowerCount() > 0));
        View sheet = AppStartTest.openInfoSheet(activity);
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(sheet, activity.getString(R.string.profile_views)) != null));
        assertEquals("1", value(sheet, activity.getString(R.string.new_followers)));
        assertEquals("1", value(sheet, activity.getString(R.string.profile_views)));
    }

    /** Sends the request to the stand-in server as another user's app does. */
    static void request(String path) throws Exception {
        try (InputStream in = new URL(StubServer.getBaseUrl() + path).openStream()) {
            in.readAllBytes();
        }
    }

    /** The count on the sheet's row with the title. */
    static String value(View sheet, String title) {
        return ((TextView) NewsTabTest.rowOf(AppScreens.withText(sheet, title)).findViewById(R.id.value)).getText().toString();
    }
}
