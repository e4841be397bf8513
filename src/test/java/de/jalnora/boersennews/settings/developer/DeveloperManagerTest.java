package de.jalnora.boersennews.settings.developer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;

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
        context.getSharedPreferences("system", 0).edit().remove("apiHost").commit();
        DeveloperManager manager = DeveloperManager.with(context);

        assertEquals(context.getString(R.string.api_host), manager.getApiHost());
        assertEquals("Standard", manager.getApiHostKey());

        new SystemSettingsCache(context).putString("apiHost", "http://localhost:8080/");
        assertEquals("http://localhost:8080/", manager.getApiHost());
    }
}
