/*
 * Shows one evening newsletter in detail. newInstance stores the item and tracking text as
 * arguments, loadArguments reads them back, and the loader built in createNetworkLoader fetches
 * the newsletter through the request derived from the item's API link, caching responses per
 * request URL. buildModel turns the JSON reply into a NewsletterEveningList, and updateViews
 * places a NewsletterEveningListView for that list into the layout container; trackView fills the
 * item's headline into the tracking text.
 */
package de.jalnora.boersennews.newsletter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.LimitedCache;
import serenity.layout.NetworkFragment;
import serenity.layout.masterdetail.MasterDetailActivity;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class NewsletterEveningDetailFragment extends NetworkFragment implements ModelBuilder, NetworkLoader.Callbacks {

	NewsletterEveningItem newsItem;
	String trackingText;
	/**
	 * Kept as a field because updateViews reads the loaded model from it.
	 */
	NetworkLoader networkLoader;

	/**
	 * Creates a new Instance of {@link NewsletterEveningDetailFragment} with the provided {@link NewsletterEveningItem}
	 * 
	 * @param newsletterEveningItem
	 */
	public static NewsletterEveningDetailFragment newInstance(NewsletterEveningItem newsletterEveningItem, String trackingText) {
		Bundle args = new Bundle();
		// These keys must match the ones loadArguments reads back.
		args.putSerializable("NewsletterEveningItem", newsletterEveningItem);
		args.putString("trackingText", trackingText);
		NewsletterEveningDetailFragment fragment = new NewsletterEveningDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void loadArguments() {
		// newsItem must be set here before createNetworkRequest runs, since building the request
		// reads its API link.
		newsItem = (NewsletterEveningItem) getArguments().getSerializable("NewsletterEveningItem");
		trackingText = getArguments().getString("trackingText");
	}

	@Override
	protected void init() {
		String title = getString(R.string.newsletter_evening);
		// Inside a master-detail host the title goes to the detail pane; elsewhere it becomes the
		// normal title.
		if (getActivity() instanceof MasterDetailActivity) {
			setDetailTitle(title);
		} else {
			setTitle(title);
		}
	}

	protected String getCacheKey() {
		// Keying the cache by request URL gives each newsletter id its own cache entry.
		return createNetworkRequest(false).getRequestUrl();
	}

	@Override
	protected NetworkLoader createNetworkLoader() {
		LimitedCache cache = new LimitedCache(getActivity(), "newsletterEvening");
		// The cache under the name newsletterEvening holds at most 20 entries.
		cache.setLimit(20);

		networkLoader = new NetworkLoader(getActivity(), this);
		networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
		networkLoader.setCache(cache, getCacheKey(), getCacheTime());
		networkLoader.setModelBuilder(this);
		// networkLoader is assigned before getModel is needed in updateViews, and the loader keeps
		// its model via setRetainModel.
		networkLoader.setRetainModel(true);
		return networkLoader;
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean forceNewNetworkRequest) {
		// Strips the feed path so only the id remains: an API link of
		// "/newsletter/evening/feed?id=42" yields "42"; a link without that prefix is passed on
		// unchanged.
		return new BoersennewsApi(getActivity()).createRequestForNewsletterEvening(newsItem.getApiLink().replace("/newsletter/evening/feed?id=", ""));
	}

	@Override
	protected void updateViews() {
		// Add ListView
		ViewGroup listContainer = (ViewGroup) getView().findViewById(R.id.newsletter_evening_list_container);
		// The model is expected to be the NewsletterEveningList built by buildModel.
		NewsletterEveningListView listView = new NewsletterEveningListView(getActivity(), (NewsletterEveningList) networkLoader.getModel(), trackingText);
		listContainer.addView(listView);
	}

	@Override
	public Serializable buildModel(Object body) throws Exception {
		// The body must be a JSON string; a missing editorialContent object makes getJSONObject
		// throw, while a missing inner entry array reaches buildList as null and yields an empty
		// list.
		return new NewsletterEveningItemBuilder().buildList(new JSONObject((String) body).optJSONObject("entry").getJSONObject("editorialContent").optJSONArray("entry"));
	}

	@Override
	public void trackView() {
		TrackingManager tracking = TrackingManager.getInstance(getActivity());
		// Each %headline% placeholder in the tracking string is replaced by the tracking text
		// passed to newInstance.
		String text = getString(R.string.tracking_market_on_evening).replace("%headline%", trackingText);
		tracking.trackView(getActivity(), text, "Redaktion", TrackingManager.IOL_NEWS);
	}

	@Override
	protected void handleNetworkException(NetworkException e) {
		ErrorHandler.getInstance().onNetworkException(getActivity(), e);
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.newsletter_evening;
	}

	@Override
	public boolean isTrackable() {
		return true;
	}

	protected int getCacheTime() {
		// Passed with the cache key to the loader's cache setup.
		return 3600;
	}

}
