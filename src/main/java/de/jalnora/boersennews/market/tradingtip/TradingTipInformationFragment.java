/*
 * Static information page for trading tips. It inflates the info layout inside the shared toolbar
 * layout and makes it scrollable, then sets up the toolbar once the view exists. It reports its
 * own screen name for tracking.
 */
package de.jalnora.boersennews.market.tradingtip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

public class TradingTipInformationFragment extends SerenityFragment implements TrackableScreen {

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "TA Landingpage Info");
	}

	/**
	 * Needs the inflated view, so it is called only from onViewCreated. It registers this fragment
	 * with the toolbar, sets the trading tip title and hides the search icon.
	 */
	protected void initToolbar() {
		Toolbar toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this)
			   .setTitle(R.string.trading_tip)
			   .hideSearchIcon();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Layout layout = Layout.forFragment(getContext())
							  .resources(R.layout.outer_layout_with_toolbar, R.layout.trading_tip_information_fragment)
							  .scrollable();
		return layout.get();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initToolbar();
	}
}
