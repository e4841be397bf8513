/*
 * Starts MainActivity the way a launcher shortcut or a browser link would, and checks which tab
 * and which fragment end up in the master frame. start prepares a returning user and holds the
 * stub server while the activity is created, then releases it so the linked screen loads its data
 * during later idling. shown reads the fragment the tab fragment manager currently holds in
 * R.id.master_frame.
 */
package de.jalnora.boersennews.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.discussion.topic.list.TopicListFragment;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkerTest {

    static MainActivity start(Intent intent) throws InterruptedException {
        // Setting the class makes the intent explicit, so MainActivity receives it whatever its
        // action, data or extras.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // the app has been opened before, so its welcome screen does not cover the linked one
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
        // The feature intro is marked as seen so its dialog does not open over the linked screen.
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(RuntimeEnvironment.getApplication()).setHasSeenFeatureIntro();
        // as on a device, the screen is laid out before the network answers
        StubServer.hold(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Released only after setup(), so the server's answers arrive in the idling that the tests
        // do next.
        StubServer.hold(false);
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getTabFragmentManager().findFragmentById(R.id.master_frame);
    }

    @Test
    public void shortcutOpensItsTabAndScreen() throws Exception {
        // as res/xml/shortcuts.xml's "my_topics" shortcut starts the app
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW).putExtra("tab", 3).putExtra("target", "my_topics"));
        // The tab switch and the fragment transaction finish after start returns, so the test
        // waits for the list before asserting.
        AppScreens.idleUntil(() -> shown(activity) instanceof TopicListFragment);

        assertEquals(TabBar.COMMUNITY, activity.getTabBar().getActivePosition());
        assertTrue(shown(activity) instanceof TopicListFragment);
    }

    @Test
    public void webLinkOpensUserProfileInCommunityTab() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example/community/user/2"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves the browsable https link through the manifest first, which checks that the
        // app's intent filter claims this URL for MainActivity.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);

        MainActivity activity = start(intent);
        // the profile shows the name once the server answered
        AppScreens.idleUntil(() -> shown(activity) instanceof UserProfileContainerFragment && shown(activity).getView() != null
                && AppScreens.withText(shown(activity).getView(), "Dividendenjäger") != null);

        assertEquals(TabBar.COMMUNITY, activity.getTabBar().getActivePosition());
        UserProfileContainerFragment profile = (UserProfileContainerFragment) shown(activity);
        // The username field is filled from the server's answer for user 2.
        assertEquals("Dividendenjäger", ((TextView) profile.getView().findViewById(R.id.username)).getText().toString());
    }
}
