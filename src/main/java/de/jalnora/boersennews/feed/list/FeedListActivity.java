/*
 * Hosts the feed list as the master pane and shows a selected item as the detail, dispatching by
 * content type. Items arrive from list clicks through FeedListListener, from a notification intent
 * checked on every resume, and from each newly loaded list, whose first news or website item
 * becomes the default detail. Website items open in a browser tab, and news and evening newsletter
 * items become detail fragments built from the "feedItem" model. Profile items navigate to a
 * market detail screen.
 */
package de.jalnora.boersennews.feed.list;

import android.app.Fragment;
import android.content.Intent;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.floating.FloatingBannerManager;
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

import serenity.layout.NetworkFragment;
import serenity.layout.masterdetail.MasterDetailLayerActivity;
import serenity.layout.view.webview.WebViewFragment;
import serenity.navigation.Navigator;
import serenity.navigation.drawer.NavigationDrawer;

public class FeedListActivity extends MasterDetailLayerActivity implements FeedListListener, NewsDetailFragment.Listener {

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance(this).onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume so that an intent delivered through onNewIntent is handled as
        // well as the launching one.
        processIntent();
        TrackingManager.getInstance(this).onActivityResume();
        FloatingBannerManager.getInstance(this).onResume(this);
    }

    protected void processIntent() {
        Intent intent = getIntent();
        final FeedItem feedItem = (FeedItem) intent.getSerializableExtra("feedItem");
        if (intent.hasExtra("triggeredByNotification")) {
            if (feedItem != null) {
                showDetail(feedItem);
            }
            // Removing the flag keeps later resumes with the same intent from reopening the
            // detail. An intent that has the flag but no item simply loses the flag.
            intent.removeExtra("triggeredByNotification");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets processIntent, which runs on the following resume, see
        // the new extras.
        setIntent(intent);

    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    @Override
    public void createMasterFragment() {
        Fragment fragment = FeedListFragment.newInstance();
        setMasterFragment(fragment);
    }

    @Override
    public void createDetailFragment(boolean isReplace) {
        // Builds the detail from the "feedItem" model set by showDetail or setNewDetail; without
        // that model nothing is shown.
        if(hasModel("feedItem")) {
            NetworkFragment fragment = null;
            FeedItem item = (FeedItem) getModel("feedItem");
            // A website item opens a browser tab and leaves fragment null, so the detail pane
            // stays unchanged. Profile items never reach this point through showDetail.
            if (item.isWebsiteType()) {
                String url = getString(R.string.www_url_host) + item.getWebLink();
                BrowserManager browserManager = new BrowserManager();
                browserManager.openChromeCustomTab(this, url);
            }  else if(item.isNewsType()) {
                fragment = NewsDetailFragment.newInstance(createNewsItem(item), getString(R.string.feed_detail_title), false, true, true, item.getPushTitle());
            } else if (item.isNewsletterEvening()) {
                fragment = createNewsletterEveningFragment(item);
            }

            if(fragment != null) {
                setDetailFragment(fragment, isReplace);
            }
        }
    }

    protected NewsItem createNewsItem(FeedItem feedItem) {
        NewsItem newsItem = new NewsItem();
        newsItem.setApiLink(feedItem.getApiLink());
        newsItem.setHeadline(feedItem.getTeaser());
        return newsItem;
    }

    protected NewsletterEveningDetailFragment createNewsletterEveningFragment(FeedItem feedItem) {
        NewsletterEveningItem newsletterEveningItem = new NewsletterEveningItem();
        newsletterEveningItem.setApiLink(feedItem.getApiLink());
        return NewsletterEveningDetailFragment.newInstance(newsletterEveningItem , feedItem.getPushTitle());
    }

    @Override
    protected boolean doesAnimateActionBarIcon() {
        return false;
    }

    @Override
    public boolean isDetailFragment(Fragment f) {
        return f instanceof NewsDetailFragment || f instanceof WebViewFragment || f instanceof NewsletterEveningDetailFragment;
    }

    @Override
    public void onFeedItemClicked(FeedItem feedItem) {
        showDetail(feedItem);
    }

    protected void showDetail(FeedItem feedItem) {
        trackFeedItemView(feedItem);
        // Types that have a detail view go through the "feedItem" model, which leads to
        // createDetailFragment. Profile items leave for the market screen, and any other type is
        // only tracked.
        if (feedItem.isWebsiteType() || feedItem.isNewsType() || feedItem.isNewsletterEvening()) {

            showDetail("feedItem", feedItem);
        } else {
            if (feedItem.isProfileType()) {
                showMarketDetail(feedItem);
            }
        }
    }

    protected void trackFeedItemView(FeedItem feedItem) {
        BoersennewsApi request = new BoersennewsApi(this);
        request.sendFeedItemView(feedItem);
    }

    protected void showMarketDetail(FeedItem feedItem) {
        DetailIntentMarketManager marketDetailManager = new DetailIntentMarketManager();
        // The market target is parsed from the item's API link, as on the single-item screen.
        Detailable detailable = marketDetailManager.createDetailableFromUrl(feedItem.getApiLink());
        Navigator navigator = new Navigator();
        navigator.navigateForward(this, detailable.getDetailIntent(this), false);
    }

    @Override
    public void onNewFeedList(FeedList list) {
        // Only the first news or website item becomes the default detail, and newsletter and
        // profile items are skipped. An empty list, or one with no match, sets nothing. Example:
        // for [profile, newsletter, news, website], the news item at index 2 is chosen.
        for (FeedItem feedItem : list) {
            if (feedItem.isNewsType() || feedItem.isWebsiteType()) {
                setNewDetail("feedItem", feedItem);
                return;
            }
        }
    }

    @Override
    public void onDiscussionButtonClicked(NewsItem newsItem) {
        showDiscussion(newsItem);
    }

    protected void showDiscussion(NewsItem newsItem) {
        NewsDiscussionListFragment newsDiscussionListFragment = NewsDiscussionListFragment.newInstance(newsItem);
        // The discussion opens as a layer tagged "discussionFragment" over the master-detail
        // layout.
        showLayer(newsDiscussionListFragment, "discussionFragment");
    }
}
