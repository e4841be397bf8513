/*
 * Builds the row of navigation buttons on a market detail screen according to the instrument's
 * type. The constructor captures the fragment's manager, its context and the button list widget
 * from its view, so it can run only after the fragment's view exists. build then assembles the
 * buttons in a fixed order and replaces the widget's contents. Each button's click opens a screen
 * through the Navigator singleton, keyed by instrument id and shortest name.
 */
package de.jalnora.boersennews.market.detail;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.view.navigation.NavigationButton;
import com.galdato.serenity4.view.navigation.NavigationButtonList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

public class MarketNavigationBuilder {

	Context context;

	MarketDetailFragment fragment;

	FragmentManager fragmentManager;

	NavigationButtonList navigationButtonList;

	public MarketNavigationBuilder(MarketDetailFragment fragment) {
		this.fragment = fragment;
		fragmentManager = fragment.getFragmentManager();
		context = fragment.getContext();
		// getView() must be non-null here, otherwise construction fails before build is ever
		// reached.
		navigationButtonList = fragment.getView().findViewById(R.id.navigation_button_list);
	}

	/**
	 * Static factory allowing the chained form with(fragment).build(detail).
	 */
	public static MarketNavigationBuilder with(MarketDetailFragment fragment) {
		return new MarketNavigationBuilder(fragment);
	}

	/**
	 * Buttons come in a fixed order: news, blogs, quotes if eligible, then the buttons specific to
	 * the instrument type.
	 */
	public void build(MarketDetail marketDetail) {

		Instrument instrument = marketDetail.getInstrument();

		// This local list shadows the widget field of the same name; the widget is reached through
		// this at the end.
		List<NavigationButton> navigationButtonList = new ArrayList<>();

		// news
		navigationButtonList.add(new NavigationButton(context, R.string.nav_news, (view) -> {
			// The title puts the shortest name in place of the %name% placeholder in the string
			// resource.
			Navigator.get().openNewsList(fragmentManager, instrument.getId(),
					context.getString(R.string.news_title_with_name).replace("%name%", instrument.getShortestName()));
		}));

		// blog
		navigationButtonList.add(new NavigationButton(context, R.string.nav_button_blogs, (view) -> {
			Navigator.get().openBlogList(fragmentManager, instrument.getId(),
					context.getString(R.string.blog_title_with_name).replace("%name%", instrument.getShortestName()));
		}));

		// quotes
		if (!marketDetail.getMarketPlaceList().isEmpty() && (instrument.getType() != Instrument.Type.INDEX) &&
				(instrument.getType() != Instrument.Type.CURRENCY) && (instrument.getType() != Instrument.Type.COMMODITY)) {
			// Quotes are added only when market places exist and the instrument is not an index,
			// currency or commodity; a stock with an empty market place list gets no quotes
			// button.
			navigationButtonList.add(new NavigationButton(context, R.string.nav_quotes, (view) -> {
				Navigator.get().openQuoteList(fragmentManager, instrument.getId(), instrument.getType(), instrument.getShortestName());
			}));
		}

		// stock
		if (instrument.getType() == Instrument.Type.STOCK) {
			// keydata
			navigationButtonList.add(new NavigationButton(context, R.string.nav_keydata, (view) -> {
				// The stock, bond and derivative branches each add a key data button, then a base
				// data button, and differ only in the Navigator method they call.
				Navigator.get().openStockKeyData(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
			// basedata
			navigationButtonList.add(new NavigationButton(context, R.string.nav_basedata, (view) -> {
				Navigator.get().openStockBaseData(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
		}

		// bond
		if (instrument.getType() == Instrument.Type.BOND) {
			// keydata
			navigationButtonList.add(new NavigationButton(context, R.string.nav_keydata, (view) -> {
				Navigator.get().openBondKeyData(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
			// basedata
			navigationButtonList.add(new NavigationButton(context, R.string.nav_basedata, (view) -> {
				Navigator.get().openBondBaseData(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
		}

		// derivative
		if (instrument.getType() == Instrument.Type.CERTIFICATE || instrument.getType() == Instrument.Type.WARRANT) {
			// keydata
			navigationButtonList.add(new NavigationButton(context, R.string.nav_keydata, (view) -> {
				// Certificates and warrants share the same derivative screens.
				Navigator.get().openDerivativeKeyData(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
			// basedata
			navigationButtonList.add(new NavigationButton(context, R.string.nav_basedata, (view) -> {
				Navigator.get().openDerivativeBaseData(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
		}

		// index
		if (instrument.getType() == Instrument.Type.INDEX) {
			// Indices never get quotes; they get top/flop and constituent buttons instead.
			navigationButtonList.add(new NavigationButton(context, R.string.nav_top_flop, (view) -> {
				Navigator.get().openTopFlop(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
			navigationButtonList.add(new NavigationButton(context, R.string.nav_constituent, (view) -> {
				Navigator.get().openConstituent(fragmentManager, instrument.getId(), instrument.getShortestName());
			}));
		}

		// build the widget
		this.navigationButtonList.clear();
		// Clearing first means repeated build calls replace the buttons rather than append
		// duplicates.
		this.navigationButtonList.addButtonList(navigationButtonList);
	}


}
