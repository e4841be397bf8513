/*
 * Builds the app's shared Moshi instance and hands it out. The instance is created on first use
 * and reused after that. It registers custom message adapters, two polymorphic factories that
 * choose a concrete class from a JSON "type" field, and the Wrapped and FallbackOnNull factories.
 * These are added before Moshi's built-in adapters, so they take precedence.
 */
package de.jalnora.boersennews.network;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.serjltt.moshi.adapters.Wrapped;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import de.jalnora.boersennews.discussion.message.json.MessageJsonAdapter;
import de.jalnora.boersennews.discussion.message.json.MessageListJsonAdapter;
import de.jalnora.boersennews.home.timeline.TimelineItem;
import de.jalnora.boersennews.search.community.CommunityTopSearchItem;

public class Json
{
    /**
     * Cached instance, null until get() first builds it.
     */
    static Moshi moshi;

    /**
     * Creates a new configured Moshi each time it is called. Callers that want the shared instance
     * should use get().
     */
    protected static Moshi _build()
    {
        // For TimelineItem, the "type" label selects the subtype. Several labels share one class,
        // for example "newBlog" and "followedBlog" both become BlogContent. A label not listed
        // here makes parsing fail, because no fallback adapter is set.
        return new Moshi.Builder()
                .add(new MessageJsonAdapter())
                .add(new MessageListJsonAdapter())
                .add(PolymorphicJsonAdapterFactory.of(TimelineItem.class, "type")
                        .withSubtype(TimelineItem.NewsContent.class, "news")
                        .withSubtype(TimelineItem.NewsAlertContent.class, "newsAlert")
                        .withSubtype(TimelineItem.BlogContent.class, "newBlog")
                        .withSubtype(TimelineItem.BlogContent.class, "followedBlog")
                        .withSubtype(TimelineItem.NewFollowerContent.class, "follower")
                        .withSubtype(TimelineItem.NewFollowerOfOtherContent.class, "followedOtherFollowed")
                        .withSubtype(TimelineItem.CommentContent.class, "watchlistPosting")
                        .withSubtype(TimelineItem.CommentContent.class, "followedPosting")
                        .withSubtype(TimelineItem.FollowerWatchlistEditContent.class, "followedInstrument")
                        .withSubtype(TimelineItem.PortfolioTransactionContent.class, "portfolioTransaction")
                        .withSubtype(TimelineItem.QuoteAlertEventContent.class, "quoteAlert")
                        .withSubtype(TimelineItem.MarketCalendarContent.class, "calendar")
                        .withSubtype(TimelineItem.TopicSummaryContent.class, "topicSummary")
                )
                .add(PolymorphicJsonAdapterFactory.of(CommunityTopSearchItem.class, "type")
                        .withSubtype(CommunityTopSearchItem.UserContent.class, "user")
                        .withSubtype(CommunityTopSearchItem.TopicContent.class, "topic")
                )
                .add(Wrapped.ADAPTER_FACTORY)
                .add(FallbackOnNull.ADAPTER_FACTORY)
                .build();
    }

    /**
     * Builds the instance on the first call and returns the same cached object afterwards.
     */
    public static Moshi get()
    {
        if (moshi == null) {
            moshi = _build();
        }

        return moshi;
    }
}
