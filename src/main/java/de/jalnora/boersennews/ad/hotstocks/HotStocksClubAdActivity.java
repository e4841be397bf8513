/*
 * Full-screen activity that promotes the Hot Stocks Club feed. Its close button just finishes the
 * activity. Its activate button turns the feed on through FeedSettingsManager, shows a success
 * toast and then finishes.
 */
package de.jalnora.boersennews.ad.hotstocks;

import android.os.Bundle;

import com.galdato.serenity4.app.UIManager;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.feed.settings.FeedSettingsManager;

public class HotStocksClubAdActivity extends SerenityActivity {

    protected void initViews() {
        findViewById(R.id.close_button).setOnClickListener(view -> finish());
        findViewById(R.id.activate_button).setOnClickListener(view -> onActivateClick());
    }

    protected void onActivateClick() {
        FeedSettingsManager manager = new FeedSettingsManager();
        manager.enableHotStocksClubFeed(null);
        Toast.success(this, R.string.hsc_activate_success);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and fullscreen are set up before the layout is inflated.
        DeviceManager.with(this).initScreenOrientation(this);
        UIManager.get().enableFullscreen(this);
        setContentView(R.layout.hot_stocks_club_ad);

        // This must run after setContentView, because the two findViewById calls would return null
        // before the layout exists.
        initViews();
    }

}
