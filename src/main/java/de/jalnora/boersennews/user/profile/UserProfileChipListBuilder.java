/*
 * Builds the row of chips for a profile screen, each chip switching the given
 * ChipContainerFragment to the page with the same list name or tag. buildUserProfile chooses
 * between the own-profile and other-profile lists. Counts follow one rule: a positive count is
 * formatted in front of the title, zero hides the chip, and a negative count shows the title
 * alone. Another user's profile gets public lists plus watchlist and portfolio chips controlled by
 * that user's flags. Your own profile gets private lists as well, and with no user a short list is
 * built from locally stored favorite topics.
 */
package de.jalnora.boersennews.user.profile;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.discussion.topic.favorite.FavoriteTopicManager;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.list.UserList;

public class UserProfileChipListBuilder {

    /**
     * Page tags for chips that have no list-name enum; the same string is both the chip id and the
     * argument to setCurrentItem.
     */
    public static final String ALERT_LIST_TAG = "ALERT_LIST";
    public static final String INSTRUMENT_NOTES_LIST_TAG = "INSTRUMENT_NOTES";
    public static final String PORTFOLIO_TAG = "PORTFOLIO";
    public static final String PROFILE_VISITOR_LIST_TAG = "PROFILE_VISITORS";
    public static final String WATCHLIST_TAG = "WATCHLIST";


    /**
     * Formats the counts placed in front of chip titles.
     */
    NumberConverter numberConverter = NumberConverter.get();

    /**
     * Returns a new builder on every call.
     */
    public static UserProfileChipListBuilder get() {
        return new UserProfileChipListBuilder();
    }

    /**
     * Example: count 12 gives "12 " plus the short title and a visible chip; 0 gives the bare
     * title and a hidden chip; -1 gives the bare title and a visible chip.
     */
    protected void addChipItem(ChipList chipList, ChipContainerFragment containerFragment, BlogList.Name name, int count) {
        String title = (count > 0 ? numberConverter.format(count) + " " : "") + name.getShortTitle(containerFragment.getContext());
        ChipItem chipItem = new ChipItem(name, title, (view) -> containerFragment.setCurrentItem(name));
        chipItem.setVisible(count!=0);
        chipList.add(chipItem);
    }

    /**
     * Passing -1 keeps the chip visible with no number in front.
     */
    protected void addChipItem(ChipList chipList, ChipContainerFragment containerFragment, TopicList.Name name) {
        addChipItem(chipList, containerFragment, name, -1);
    }

    protected void addChipItem(ChipList chipList, ChipContainerFragment containerFragment, TopicList.Name name, int count) {
        // Same count rules as the blog variant, but uses the very short title.
        String title = (count > 0 ? numberConverter.format(count) + " " : "") + name.getVeryShortTitle(containerFragment.getContext());
        ChipItem chipItem = new ChipItem(name, title, (view) -> containerFragment.setCurrentItem(name));
        chipItem.setVisible(count!=0);
        chipList.add(chipItem);
    }

    /**
     * User-list chips have no count and stay visible.
     */
    protected void addChipItem(ChipList chipList, ChipContainerFragment containerFragment, UserList.Name name) {
        chipList.add(new ChipItem(name,
                name.getShortTitle(containerFragment.getContext()),
                (view) -> containerFragment.setCurrentItem(name)));
    }

    protected ChipList buildOtherProfile(ChipContainerFragment containerFragment, User user) {
        // A null user yields an empty list under the same name.
        ChipList chips = new ChipList("USER_PROFILE");

        if (user != null) {
            // Here a zero blog count hides the chip, unlike on the own profile.
            addChipItem(chips, containerFragment, BlogList.Name.USER_BLOGS, user.getStatistic().getBlogCount());
            addChipItem(chips, containerFragment, TopicList.Name.USER_TOPICS, user.getStatistic().getTopicCount());
            addChipItem(chips, containerFragment, TopicList.Name.USER_COMMENTS, user.getStatistic().getCommentCount());
            addChipItem(chips, containerFragment, TopicList.Name.LIKED_COMMENTS, user.getStatistic().getLikeCount());

            // The chip is always added and only its visibility follows the user's setting, so the
            // list keeps the same entries either way.
            ChipItem watchlistChip = new ChipItem(WATCHLIST_TAG,
                    containerFragment.getString(R.string.watchlists),
                    (view) -> containerFragment.setCurrentItem(WATCHLIST_TAG));
            watchlistChip.setVisible(user.isWatchlistVisible());
            chips.add(watchlistChip);

            ChipItem portfolioChip = new ChipItem(PORTFOLIO_TAG,
                    containerFragment.getString(R.string.portfolio_short),
                    (view) -> containerFragment.setCurrentItem(PORTFOLIO_TAG));
            portfolioChip.setVisible(user.isPortfolioVisible());
            chips.add(portfolioChip);
        }

        return chips;
    }

    protected ChipList buildOwnUserProfile(ChipContainerFragment containerFragment, User user) {
        // The list name differs between a known user and a null one.
        ChipList chips = new ChipList(user!=null ? "ownUserProfile" : "tempUserProfile");

        if (user != null) {
            int blogCount = user.getStatistic().getBlogCount();

            // Example: 0 blogs becomes -1, so the blogs chip stays visible without a number; 5
            // gives "5 " plus the title.
            addChipItem(chips, containerFragment, BlogList.Name.USER_BLOGS, blogCount > 0 ? blogCount : -1);
            // Zero topic, comment or like counts still hide these chips.
            addChipItem(chips, containerFragment, TopicList.Name.USER_TOPICS, user.getStatistic().getTopicCount());
            addChipItem(chips, containerFragment, TopicList.Name.USER_COMMENTS, user.getStatistic().getCommentCount());
            addChipItem(chips, containerFragment, TopicList.Name.LIKED_COMMENTS, user.getStatistic().getLikeCount());
            chips.add(new ChipItem(ALERT_LIST_TAG, containerFragment.getString(R.string.alert_title),
                    (view) -> containerFragment.setCurrentItem(ALERT_LIST_TAG)));
            chips.add(new ChipItem(INSTRUMENT_NOTES_LIST_TAG, containerFragment.getString(R.string.instrument_notes_list_title),
                    (view) -> containerFragment.setCurrentItem(INSTRUMENT_NOTES_LIST_TAG)));
            // The profile visitors chip is added only when the feature flag is set.
            if (FeatureManager.isProfileVisitorsAvailable) {
                chips.add(new ChipItem(PROFILE_VISITOR_LIST_TAG, containerFragment.getString(R.string.profile_visitor_list),
                        (view) -> containerFragment.setCurrentItem(PROFILE_VISITOR_LIST_TAG)));
            }
            // Always visible, with no count.
            addChipItem(chips, containerFragment, TopicList.Name.REPORTED_COMMENTS);
            addChipItem(chips, containerFragment, UserList.Name.BLOCKED);

        } else {

            // With no user, the count comes from locally stored favorite topics, so zero favorites
            // hides this chip.
            addChipItem(chips, containerFragment, TopicList.Name.USER_TOPICS, FavoriteTopicManager.get().getFavoriteTopicCount());
            chips.add(new ChipItem(ALERT_LIST_TAG, containerFragment.getString(R.string.alert_title),
                    (view) -> containerFragment.setCurrentItem(ALERT_LIST_TAG)));

        }
        return chips;
    }

    public ChipList buildUserProfile(ChipContainerFragment containerFragment, User user, boolean own) {
        // own picks the list type; each builder handles a null user on its own.
        return own ? buildOwnUserProfile(containerFragment, user) : buildOtherProfile(containerFragment, user);
    }

}
