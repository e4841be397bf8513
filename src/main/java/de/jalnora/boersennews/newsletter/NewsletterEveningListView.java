/*
 * Vertical list of evening newsletter cells built in code rather than as a ListView: each item
 * gets a NewsletterEveningView followed by a divider, a footer with a button to the settings
 * screen closes the list, and up to two Plista ads are inserted with their own dividers when the
 * ad loader reports success.
 */
package de.jalnora.boersennews.newsletter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.PlistaItem;
import de.jalnora.boersennews.ad.plista.PlistaView;
import de.jalnora.boersennews.ad.plista.list.PlistaItemList;
import de.jalnora.boersennews.ad.plista.list.PlistaLoader;
import de.jalnora.boersennews.settings.SettingsActivity;

import serenity.navigation.Navigator;

public class NewsletterEveningListView extends FrameLayout {

	NewsletterEveningList itemList;
	LinearLayout linLayout;
	/**
	 * Holds the tracking text handed to every NewsletterEveningView.
	 */
	String trackingTest;
	
	public NewsletterEveningListView(Context context, NewsletterEveningList itemList, String trackingText) {
		super(context);
		this.itemList = itemList;
		this.trackingTest = trackingText;
		// initListLayout must run first because both loadPlistaAds and createView add children to
		// linLayout.
		initListLayout();
		loadPlistaAds();
		createView();
	}

	protected void initListLayout() {
		linLayout = new LinearLayout(getContext());
		linLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linLayout.setLayoutParams(params);
	}

	protected void createView() {
		// With a null list no cells and no footer are added, but the empty layout is still
		// attached.
		if (itemList != null) {
			for (NewsletterEveningItem dataItem : itemList) {
				View view = getView(dataItem);
				linLayout.addView(view);
				View divider = getDivider();
				linLayout.addView(divider);
			}
			View button = getButton();
			linLayout.addView(button);
		}
		addView(linLayout);
	}

	protected View getDivider() {
		// Inflated without a parent, so each call returns a new divider view.
		return LayoutInflater.from(getContext()).inflate(R.layout.cell_divider, null);
	}

	protected View getButton() {
		// The footer layout must contain a Button with id feed_deactivate, which createButton
		// looks up.
		View footerView = LayoutInflater.from(getContext()).inflate(R.layout.newsletter_evening_footer, null);
		createButton(footerView);
		return footerView;
	}

	protected View getView(NewsletterEveningItem dataItem) {
		return new NewsletterEveningView(getContext(), dataItem, trackingTest);
	}

	protected void loadPlistaAds() {
		PlistaLoader plistaLoader = new PlistaLoader(getContext());
		// The callback uses at most the first two items it receives.
		plistaLoader.loadIfNotAdFree(2, null, new PlistaLoader.Callbacks() {
			@Override
			public void onPlistaLoadSuccess(PlistaItemList plistaItems) {
				if (plistaItems.size() > 0) {
					PlistaItem plistaItem = plistaItems.get(0);
					PlistaView plistaView = new PlistaView(getContext(), plistaItem);
					// Children alternate item and divider, so index 4 follows the second item and
					// index 10 follows the fourth, counting the first ad and its divider. If
					// fewer children than the index exist yet, such as with a short list, the
					// ad goes to the end instead.
					int index = Math.min(4, linLayout.getChildCount());
					linLayout.addView(plistaView, index);
					View divider = getDivider();
					// The divider goes right after its ad at index + 1, keeping the item and
					// divider alternation.
					linLayout.addView(divider, index + 1);

					if (plistaItems.size() > 1) {
						PlistaItem plistaItem2 = plistaItems.get(1);
						PlistaView plistaView2 = new PlistaView(getContext(), plistaItem2);
						// Clamped like the first index, so the second ad lands at the end of a
						// short list instead of throwing.
						int index2 = Math.min(10, linLayout.getChildCount());
						linLayout.addView(plistaView2, index2);
						View divider2 = getDivider();
						linLayout.addView(divider2, index2 + 1);
					}
				}
			}
		});
	}

	protected void createButton(View view) {
		Button adFreeButton = (Button) view.findViewById(R.id.feed_deactivate);
		adFreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Navigator navigator = new Navigator();
				// The view's context must be an Activity for this cast; the click opens
				// SettingsActivity.
				navigator.navigateForward((Activity) getContext(), SettingsActivity.class, false);
			}
		});
	}
}
