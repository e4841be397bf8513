/*
 * Hosts the landscape key-data table in full screen with the orientation forced to landscape. It
 * reads the instrument id, name and parcelled StockKeyData from the intent extras and passes them
 * to the fragment. It listens on the main event bus from onCreate until onDestroy, and reports the
 * master fragment to the tracker after each fragment transaction event.
 */
package de.jalnora.boersennews.market.stock.keydata.landscape;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.UIManager;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.stock.keydata.StockKeyData;
import de.jalnora.boersennews.tracking.Tracker;

import org.parceler.Parcels;

public class StockKeyDataLandscapeActivity extends SerenityActivity {
    Tracker tracker;

    protected Fragment createFragment() {
        // Expects extras with instrumentId, name and a Parceler-wrapped stockKeyData, as the
        // landscape navigation passes them.
        Bundle extras = getIntent().getExtras();
        return StockKeyDataLandscapeFragment.newInstance(
            extras.getInt("instrumentId"),
            extras.getString("name"),
            (StockKeyData) Parcels.unwrap(extras.getParcelable("stockKeyData"))
        );
    }

    /**
     * Registers on the bus before the layout is set and the tracker exists.
     */
    protected void initComponents() {
        UIManager.get().enableFullscreen(this);
        DeviceManager.with(this).forceLandscape(this);
        EventSystem.getMainBus().register(this);
        setContentView(R.layout.main_layout);

        tracker = new Tracker(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initComponents();

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // created only on a fresh start; otherwise a second copy would be added.
        if (savedInstanceState == null) {
            setMasterFragment(createFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in initComponents, so the bus no longer delivers
        // to this activity after it is destroyed.
        EventSystem.getMainBus().unregister(this);
    }

    @Subscribe
    public void onFragmentTransaction(FragmentTransactionEvent event) {
        Fragment fragment = getMasterFragment();
        // There may be no master fragment at the moment of the event, so tracking is skipped in
        // that case.
        if (fragment != null) { tracker.trackFragment(fragment); }
    }
}
