/*
 * Checks that UserLiveData reports login, plain update and logout to subscribers of EventSystem's
 * main bus. The test instance subscribes through Otto's @Subscribe between setUp and tearDown and
 * collects each UserUpdateEvent in arrival order, so events.get(0), get(1) and get(2) match the
 * three state changes. Cache is initialised with the application before anything else runs. After
 * each step the main looper is idled before events are read, so deliveries posted there have
 * landed.
 */
package de.jalnora.boersennews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.loader.Loader;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.network.Json;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserLiveDataTest {

    /**
     * Filled by onUserUpdated in delivery order. It is emptied after the initial clear, so index 0
     * is the login.
     */
    final List<UserUpdateEvent> events = new ArrayList<>();

    @Subscribe
    public void onUserUpdated(UserUpdateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        Cache.init(RuntimeEnvironment.getApplication());
        EventSystem.getMainBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the shared main bus from delivering to, or holding, a finished test
        // instance.
        EventSystem.getMainBus().unregister(this);
    }

    @Test
    public void loginUpdateAndLogoutReachMainBusSubscribers() throws Exception {
        UserResponse response = Json.get().adapter(UserResponse.class).fromJson(
                "{\"user\":{\"id\":7,\"name\":\"anna\",\"isModerator\":true,\"isAdFree\":true,\"created\":\"2020-01-02\"}}");
        // A user without the network fetch, starting logged out; only the events it posts count.
        UserLiveData userLiveData = new UserLiveData() {
            // update(flags) is overridden empty so no network load runs; the test feeds responses
            // through update(response) itself.
            @Override
            public void update(EnumSet<Loader.Flag> flags) {
            }
        };
        // An initial clear puts the instance in the logged-out state. Its event is then dropped by
        // events.clear().
        userLiveData.clear();
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();

        // The first response after being logged out must arrive as a login event carrying id 7 and
        // the moderator and ad-free flags.
        userLiveData.update(response);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(0).isLogin());
        assertEquals(7, userLiveData.getLoggedInUserId());
        assertTrue(userLiveData.isGlobalModeratorLoggedIn());
        assertEquals("2020-01-02", userLiveData.getValue().getCreateTime());
        assertTrue(userLiveData.getValue().isAdFree());

        // The same user a second time counts as neither login nor logout, only a plain update.
        userLiveData.update(response);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.get(1).isLogin() || events.get(1).isLogout());

        userLiveData.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(2).isLogout());
        // The logout event carries no user.
        assertNull(events.get(2).getUser());
        assertFalse(userLiveData.isLoggedIn());
    }
}
