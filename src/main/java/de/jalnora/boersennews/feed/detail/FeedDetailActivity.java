/*
 * Shows one feed item, taken from an intent, in a form chosen by its content type: an external
 * browser tab, a news detail fragment, a market detail screen or an evening newsletter fragment.
 * loadIntentData reads the item from the intent, and onCreate builds the content only on a fresh
 * start. A LayerManager created in init stacks the discussion list over the content, saving and
 * restoring its state with the activity. The pause, resume and stop callbacks are each reported to
 * TrackingManager.
 */
package de.jalnora.boersennews.feed.detail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.feed.FeedItem;
import de.jalnora.boersennews.market.detail.DetailIntentMarketManager;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.navigation.BrowserManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.news.detail.NewsDetailFragment;
import de.jalnora.boersennews.news.discussion.NewsDiscussionListFragment;
import de.jalnora.boersennews.newsletter.NewsletterEveningDetailFragment;
import de.jalnora.boersennews.newsletter.NewsletterEveningItem;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.version.VersionUtil;

import serenity.layout.LayerManager;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.webview.WebViewFragment;
import serenity.navigation.Navigator;
import serenity.navigation.drawer.NavigationDrawer;

public class FeedDetailActivity extends ActionBarActivity implements NewsDetailFragment.Listener {

    /**
     * Read from the "feedItem" intent extra, and null when that extra is missing; createFragment
     * handles null by closing the activity.
     */
    FeedItem feedItem;

    LayerManager layerManager;

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        Intent intent = getIntent();
        feedItem = (FeedItem) intent.getSerializableExtra("feedItem");
        if (intent.hasExtra("triggeredByNotification")) {
            intent.removeExtra("triggeredByNotification");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // replaced fragment itself. Building again would repeat both the view tracking call and
        // the transaction.
        if(savedInstanceState == null) {
            createFragment();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        layerManager = createLayerManager();
        // Restores layers saved by onSaveInstanceState; savedInstanceState is null on a fresh
        // start.
        layerManager.onRestoreInstanceState(savedInstanceState);

    }

    protected LayerManager createLayerManager() {
        LayerManager manager = new LayerManager(this);
        // Layers dim the content beneath them and are removed on back press.
        manager.setDimBackground(true);
        manager.setRemoveOnBackPressed(true);
        return manager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance(this).onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    protected void createFragment() {
        // Every non-null item is reported as viewed before dispatch, whatever its type. Website
        // items leave for a browser tab and this activity finishes, while profile items start the
        // market detail screen and this activity stays. A type matching none of the four checks
        // shows nothing.
        if (feedItem != null) {
            trackFeedItemView(feedItem);
            if (feedItem.isWebsiteType()) {
                openBrowser();
                finish();
            } else if(feedItem.isNewsType()) {
                createNewsFragment();
            } else if (feedItem.isProfileType()) {
                showMarketDetail();
            } else if (feedItem.isNewsletterEvening()) {
                createNewsLetterEveningFragment();
            }
        } else {
            // A missing item produces a long toast and then closes the activity.
            Toast.makeText(this, getString(R.string.feed_not_available), Toast.LENGTH_LONG).show();
            finish();
        }

    }

    protected void trackFeedItemView(FeedItem feedItem) {
        BoersennewsApi request = new BoersennewsApi(this);
        request.sendFeedItemView(feedItem);
    }

    protected NewsItem createNewsItem(FeedItem feedItem) {
        NewsItem newsItem = new NewsItem();
        // The news fragment receives only the API link, with the item's teaser as its headline.
        newsItem.setApiLink(feedItem.getApiLink());
        newsItem.setHeadline(feedItem.getTeaser());
        return newsItem;
    }

    protected void openBrowser() {
        // The webLink is appended directly to the host string resource to form the full URL.
        String url = getString(R.string.www_url_host) + feedItem.getWebLink();
        BrowserManager browserManager = new BrowserManager();
        browserManager.openChromeCustomTab(this, url);
    }

    protected void createWebFragment() {
        // Built the same way as the browser URL, but from apiLink, and shown under the feed detail
        // title.
        String url = getString(R.string.www_url_host) + feedItem.getApiLink();

        Fragment fragment = WebViewFragment.createWithUrl(getString(R.string.feed_detail_title), url, false);
        showFragment(fragment);
    }

    protected void createNewsFragment() {
        NewsDetailFragment fragment = NewsDetailFragment.newInstance(createNewsItem(feedItem), getString(R.string.feed_detail_title), false, true, true, feedItem.getPushTitle());
        showFragment(fragment);
    }

    protected void createNewsLetterEveningFragment() {

        NewsletterEveningItem newsletterEveningItem = new NewsletterEveningItem();
        newsletterEveningItem.setApiLink(feedItem.getApiLink());
        NewsletterEveningDetailFragment fragment = NewsletterEveningDetailFragment.newInstance(newsletterEveningItem , feedItem.getPushTitle());
        showFragment(fragment);
    }

    protected void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // Replacing the content of master_frame discards any earlier fragment there.
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of losing it if the activity is then restored.
        trans.replace(R.id.master_frame, fragment);
        trans.commitAllowingStateLoss();
    }

    protected void showMarketDetail() {
        DetailIntentMarketManager marketDetailManager = new DetailIntentMarketManager();
        // The market target is parsed from the item's API link.
        Detailable detailable = marketDetailManager.createDetailableFromUrl(feedItem.getApiLink());
        Navigator navigator = new Navigator();
        navigator.navigateTo(this, detailable.getDetailIntent(this));
    }

    @Override
    public void onDiscussionButtonClicked(NewsItem newsItem) {
        NewsDiscussionListFragment newsDiscussionListFragment = NewsDiscussionListFragment.newInstance(newsItem);
        // The discussion opens as a layer over master_frame, tagged "discussionFragment", so it is
        // saved and removed along with the other layers.
        layerManager.showLayer(R.id.master_frame, newsDiscussionListFragment, "discussionFragment");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in init so that open layers survive recreation.
        layerManager.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is forwarded; the request code and the data are not used here.
        VersionUtil.with(this).onActivityResult(resultCode);
    }
}
