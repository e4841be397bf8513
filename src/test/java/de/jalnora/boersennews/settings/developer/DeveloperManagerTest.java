/*
 * Robolectric tests of how the API host is chosen. One checks DeveloperManager directly against
 * the "system" shared preferences; the other drives the running app through AppScreens from the
 * own profile into the developer settings. With no stored "apiHost", the manager falls back to the
 * api_host string resource under the key "Standard", and a value stored later through
 * SystemSettingsCache takes over. The second test unlocks the developer settings by tapping the
 * settings header SettingsFragment.BARRIER_FOR_DEV_SETTINGS times, then expects the developer
 * screen to show StubServer's base URL as the current host.
 */
package de.jalnora.boersennews.settings.developer;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.find;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.settings.SettingsFragment;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeveloperManagerTest {

    @Test
    public void storedApiHostWinsOverTheBuiltInOne() {
        Context context = RuntimeEnvironment.getApplication();
        // the test app points the API at the stand-in server: start from no stored host
        context.getSharedPreferences("system", Context.MODE_PRIVATE).edit().remove("apiHost").commit();
        DeveloperManager manager = DeveloperManager.with(context);

        assertEquals(context.getString(R.string.api_host), manager.getApiHost());
        assertEquals("Standard", manager.getApiHostKey());

        // The value is written after the manager was created, so the assertion below shows that
        // getApiHost reads the setting on each call rather than keeping what it saw at creation.
        new SystemSettingsCache(context).putString("apiHost", "http://localhost:8080/");
        assertEquals("http://localhost:8080/", manager.getApiHost());
    }

    @Test
    public void developerMenuOpensWhileTheAppTalksToTheStandIn() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.ownProfile(activity);
        awaitText(activity, UserProfileContainerFragment.class, activity.getString(R.string.welcome_claim));
        find(activity, UserProfileContainerFragment.class).getView().findViewById(R.id.settings).performClick();
        String header = activity.getString(R.string.settings);
        String developer = activity.getString(R.string.developer_settings);
        View settings = awaitText(activity, SettingsFragment.class, header).getView();
        // ten taps on the settings header turn the developer settings on
        for (int i = 0; i < SettingsFragment.BARRIER_FOR_DEV_SETTINGS; i++) {
            click(settings, header);
        }
        // The list is taken only after the developer row's label is shown, so the row is among the
        // list's children when the loop runs.
        RecyclerView list = awaitText(activity, SettingsFragment.class, developer).getView().findViewById(R.id.recycler_list);
        // A RecyclerView's children are only the rows currently laid out, so this search relies on
        // the developer row being on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            // the row's button lies beside its title in settings_button.xml, so it takes the tap
            if (AppScreens.texts(list.getChildAt(i)).equals(developer + "\n")) {
                list.getChildAt(i).findViewById(R.id.button).performClick();
            }
        }

        // the stand-in server's host is listed in no api_host_values: it shows as itself
        awaitText(activity, DeveloperSettingsFragment.class, StubServer.getBaseUrl());
    }
}
