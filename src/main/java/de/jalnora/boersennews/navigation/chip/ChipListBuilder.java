/*
 * Assembles the chip lists for the community, market, news and topic-info pagers. Each build
 * method creates a ChipList with its own id and appends chips in a fixed order through the
 * addChipItem overloads. The community, market and news builders then call addChipAd, which may
 * insert an ad chip near the front. Every content chip carries a tag, and its click handler calls
 * setCurrentItem on the owning ChipContainerFragment with that same tag, so the tags must match
 * the pages the fragment provides. Both ad chip variants use AD_TAG, which the container's page
 * callback checks to track ad views.
 */
package de.jalnora.boersennews.navigation.chip;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;
import com.galdato.serenity4.network.SimpleNetworkClient;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAd;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.discussion.survey.list.SurveyList;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.tradingtip.TradingTipManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.list.UserList;

public class ChipListBuilder {

    /**
     * A 1-based position: addChipAd inserts at position - 1, so 2 targets index 1, right after the
     * first chip.
     */
    public static final int AD_POSITION = 2;
    /**
     * Shared tag of both ad chip variants; ChipContainerFragment compares a selected page's item
     * against this constant.
     */
    public static final String AD_TAG = "CHIP_AD";

    /**
     * The class has no fields, so a new instance per call carries nothing between builds.
     */
    public static ChipListBuilder get() {
        return new ChipListBuilder();
    }

    public void addChipAd(ChipContainerFragment fragment, ChipList chipList) {
        addChipAd(fragment, chipList, AD_POSITION);
    }

    protected ChipItem addChipItem(ChipList chipList, ChipContainerFragment fragment, MarketCategory.Name name) {
        // The short overloads default to removable false and hideable true; each build method uses
        // one of them for its leading overview chip.
        return addChipItem(chipList, fragment, name, false, true);
    }

    public ChipList buildCommunity(ChipContainerFragment fragment) {
        ChipList chipList = new ChipList("COMMUNITY");

        addChipItem(chipList, fragment, TopicList.Name.OVERVIEW);
        addChipItem(chipList, fragment, TopicList.Name.LATEST_COMMENTS, true, true);
        addChipItem(chipList, fragment, TopicList.Name.USER_TOPICS, true, true);
        addChipItem(chipList, fragment, BlogList.Name.LATEST_BLOGS, true, false);
        addChipItem(chipList, fragment, TopicList.Name.MARKET_TOPICS, true, true);
        addChipItem(chipList, fragment, TopicList.Name.MOST_ACTIVE_TOPICS, true, false);
        addChipItem(chipList, fragment, SurveyList.Name.LATEST_SURVEYS, true, false);
        addChipItem(chipList, fragment, TopicList.Name.NEW_TOPICS, true, false);
        addChipItem(chipList, fragment, TopicList.Name.MOST_EMOJIS, true, false);
        addChipItem(chipList, fragment, UserList.Name.MOST_FOLLOWERS, true, true);

        // Called after all content chips are added, so index 1 exists; when an ad applies, it
        // targets the slot right after the overview chip.
        addChipAd(fragment, chipList);

        return chipList;
    }

    public ChipList buildMarket(ChipContainerFragment fragment) {
        ChipList chipList = new ChipList("MARKET");

        addChipItem(chipList, fragment, MarketCategory.Name.OVERVIEW);
        // Plain string tag with its label taken from a string resource.
        addChipItem(chipList, fragment, "TRENDS", R.string.market_trend_list, true, true);
        addChipItem(chipList, fragment, MarketCategory.Name.GERMANY, true, true);
        addChipItem(chipList, fragment, MarketCategory.Name.EUROPE, true, true);
        addChipItem(chipList, fragment, MarketCategory.Name.WORLD, true, true);
        addChipItem(chipList, fragment, MarketCategory.Name.BOND, true, false);
        addChipItem(chipList, fragment, MarketCategory.Name.COMMODITY, true, true);
        addChipItem(chipList, fragment, MarketCategory.Name.CURRENCY, true, false);
        addChipItem(chipList, fragment, MarketCategory.Name.FUND, true, false);
        addChipItem(chipList, fragment, MarketCategory.Name.CRYPTO_CURRENCY, true, false);
        addChipItem(chipList, fragment, MarketCategory.Name.BLOCK_CHAIN_STOCK, true, false);
        // String-label overload, so the label is resolved here with getString rather than passed
        // as a resource id.
        addChipItem(chipList, fragment, "TRADING_CALENDAR", fragment.getString(R.string.market_calendar), true, false);

        addChipAd(fragment, chipList);

        return chipList;
    }

    public ChipList buildNews(ChipContainerFragment fragment) {
        ChipList chipList = new ChipList("NEWS");

        addChipItem(chipList, fragment, NewsCategory.Name.OVERVIEW);
        // Visibility is fixed when the list is built: trading tips show only with a subscription,
        // and bookmarks only when bookmarked news exists. Later changes take effect only when the
        // list is built again.
        addChipItem(chipList, fragment, NewsCategory.Name.TRADING_TIP)
                .setVisible(TradingTipManager.with(fragment.getContext()).getSettings().hasSubscription());
        addChipItem(chipList, fragment, NewsCategory.Name.BOOKMARKED_NEWS).setVisible(NewsBookmarkManager.get().hasNews());
        addChipItem(chipList, fragment, NewsCategory.Name.TOP_NEWS, true, false);
        addChipItem(chipList, fragment, NewsCategory.Name.STOCK_NEWS, true, true);
        addChipItem(chipList, fragment, NewsCategory.Name.FEEDS, true, true);
        addChipItem(chipList, fragment, NewsCategory.Name.BOND_NEWS, true, false);
        addChipItem(chipList, fragment, NewsCategory.Name.COMMODITY_NEWS, true, true);
        addChipItem(chipList, fragment, NewsCategory.Name.CURRENCY_NEWS, true, false);
        addChipItem(chipList, fragment, NewsCategory.Name.FUND_NEWS, true, true);

        addChipAd(fragment, chipList);

        return chipList;
    }

    public ChipList buildTopicInfo(ChipContainerFragment fragment, Topic topic) {
        boolean isModerator = hasModerationRights(topic);
        boolean isPublic = topic.getAccessType() == Topic.AccessType.PUBLIC;

        ChipList chipList = new ChipList("TOPIC_INFO");
        addChipItem(chipList, fragment, "TOPIC_INFO", R.string.topic_info_tab);
        addChipItem(chipList, fragment, "TOPIC_MODERATOR_LIST", R.string.topic_moderator_list_tab);
        addChipItem(chipList, fragment, "TOPIC_USER_LIST", R.string.topic_user_list_tab);
        // Shown only to moderators of non-public topics; for example, a moderator of a PUBLIC
        // topic sees the blocked list but not the applicant list.
        addChipItem(chipList, fragment, "TOPIC_APPLICANT_LIST", R.string.topic_applicant_list_tab)
                .setVisible(isModerator && !isPublic);
        addChipItem(chipList, fragment, "TOPIC_BLOCKED_LIST", R.string.topic_blocked_list_tab)
                .setVisible(isModerator);
        addChipItem(chipList, fragment, "SURVEY_LIST", R.string.topic_survey_list_tab);

        // No addChipAd call, so topic-info lists never carry an ad chip.
        return chipList;
    }

    protected boolean hasModerationRights(Topic topic) {
        // True for any global moderator, whatever the topic, or for a moderator of this topic.
        return isGlobalModeratorLoggedIn() || topic.isTopicModeratorLoggedIn();
    }

    protected boolean isGlobalModeratorLoggedIn() {
        return UserLiveData.getInstance().isGlobalModeratorLoggedIn();
    }

    protected void onChipAdClick(Context context, FragmentManager fragmentManager, ChipAd ad) {
        // The click-tracking request is sent on every click, before the ad page is opened.
        SimpleNetworkClient.get().call(
                Api.boersennews.trackChipAdClick()
        );

        Navigator.get().openAdPage(fragmentManager, ad.getUrl(), ad.getIsin());
    }

    public void addChipAd(ChipContainerFragment fragment, ChipList chipList, int position) {
        Context context = fragment.getContext();
        AdSettingsManager adSettingsManager = AdSettingsManager.with(context);
        ChipAd chipAd = adSettingsManager.getAdSettings().getChipAd();

        // Ad-free users get neither kind of ad chip, and the list is returned unchanged.
        if (adSettingsManager.isIRAdFree()) {
            return;
        }

        // The custom ad chip requires an ad that is non-null, valid and enabled. Its colors come
        // from the ad, and its click opens the ad page instead of switching tabs.
        if (chipAd != null && chipAd.isValid() && chipAd.isEnabled()) {
            ChipItem chipAdItem = new ChipItem(AD_TAG, chipAd.getName(), v ->
                    onChipAdClick(context, fragment.getTabFragmentManager(), chipAd));
            chipAdItem.setBackgroundColor(chipAd.getBackgroundColor());
            chipAdItem.setTextColor(chipAd.getTextColor());
            chipAdItem.setSortable(false);
            // position - 1 turns the 1-based position into an index, so position must be at least
            // 1; AD_POSITION 2 gives index 1.
            chipList.add(position - 1, chipAdItem);
        } else if (FeatureManager.isDianomiAdsAvailable) {
            ChipItem chipAdItem = new ChipItem(AD_TAG, context.getString(R.string.ad_label_1), v -> fragment.setCurrentItem(AD_TAG));
            chipAdItem.setSortable(false);
            chipList.add(position - 1, chipAdItem);
        }
    }

    protected ChipItem addChipItem(ChipList chipList, ChipContainerFragment fragment, MarketCategory.Name name, boolean removable, boolean hideable) {
        // The label is the category's short title, and the enum value itself serves as the tag
        // that the click handler passes to setCurrentItem.
        ChipItem chipItem = new ChipItem(name, name.getShortTitle(fragment.getContext()), v -> fragment.setCurrentItem(name));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
        return chipItem;
    }

    /**
     * Returns the item so callers can chain setVisible; the TopicList, SurveyList, BlogList and
     * UserList overloads return nothing.
     */
    protected ChipItem addChipItem(ChipList chipList, ChipContainerFragment fragment, String tag, String label, boolean removable, boolean hideable) {
        ChipItem chipItem = new ChipItem(tag, label, v -> fragment.setCurrentItem(tag));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
        return chipItem;
    }

    /**
     * Defaults to removable false and hideable true, like the other short overloads.
     */
    protected ChipItem addChipItem(ChipList chipList, ChipContainerFragment fragment, Object tag, int labelId) {
        return addChipItem(chipList, fragment, tag, labelId, false, true);
    }

    protected ChipItem addChipItem(ChipList chipList, ChipContainerFragment fragment, Object tag, int labelId, boolean removable, boolean hideable) {
        // The label is resolved from the resource id at build time.
        ChipItem chipItem = new ChipItem(tag, fragment.getString(labelId), v -> fragment.setCurrentItem(tag));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
        return chipItem;
    }

    protected ChipItem addChipItem(ChipList chipList, ChipContainerFragment fragment, NewsCategory.Name name) {
        return addChipItem(chipList, fragment, name, false, true);
    }

    protected ChipItem addChipItem(ChipList chipList, ChipContainerFragment fragment, NewsCategory.Name name, boolean removable, boolean hideable) {
        ChipItem chipItem = new ChipItem(name, name.getShortTitle(fragment.getContext()), v -> fragment.setCurrentItem(name));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
        return chipItem;
    }

    protected void addChipItem(ChipList chipList, ChipContainerFragment fragment, TopicList.Name name) {
        addChipItem(chipList, fragment, name, false, true);
    }

    /**
     * Returns nothing, so TopicList chips cannot have their visibility chained at build time.
     */
    protected void addChipItem(ChipList chipList, ChipContainerFragment fragment, TopicList.Name name, boolean removable, boolean hideable) {
        ChipItem chipItem = new ChipItem(name, name.getShortTitle(fragment.getContext()), v -> fragment.setCurrentItem(name));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
    }

    /**
     * SurveyList has only this full overload, so buildCommunity always passes the flags
     * explicitly.
     */
    protected void addChipItem(ChipList chipList, ChipContainerFragment fragment, SurveyList.Name name, boolean removable, boolean hideable) {
        ChipItem chipItem = new ChipItem(name, name.getShortTitle(fragment.getContext()), v -> fragment.setCurrentItem(name));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
    }

    protected void addChipItem(ChipList chipList, ChipContainerFragment fragment, BlogList.Name name) {
        addChipItem(chipList, fragment, name, false, true);
    }

    /**
     * Label from the blog list's short title; the click selects the page tagged with this enum
     * value.
     */
    protected void addChipItem(ChipList chipList, ChipContainerFragment fragment, BlogList.Name name, boolean removable, boolean hideable) {
        ChipItem chipItem = new ChipItem(name, name.getShortTitle(fragment.getContext()), v -> fragment.setCurrentItem(name));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
    }

    protected void addChipItem(ChipList chipList, ChipContainerFragment fragment, UserList.Name name) {
        addChipItem(chipList, fragment, name, false, true);
    }

    /**
     * Same pattern as the other enum overloads, applied to user lists.
     */
    protected void addChipItem(ChipList chipList, ChipContainerFragment fragment, UserList.Name name, boolean removable, boolean hideable) {
        ChipItem chipItem = new ChipItem(name, name.getShortTitle(fragment.getContext()), v -> fragment.setCurrentItem(name));
        chipItem.setOptional(removable, hideable);
        chipList.add(chipItem);
    }

}
