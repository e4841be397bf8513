/*
 * Models the timeline as one abstract base with a subclass for each kind of entry, and each
 * subclass only adds a typed content field and narrows getContent() to that type. The shared time
 * string lives in the base class. hashCode combines the time with whatever the subclass returns
 * from getContent(). The fields have no setters and are package-private, so they are filled from
 * outside this class when the JSON is read.
 */
package de.jalnora.boersennews.home.timeline;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary;
import de.jalnora.boersennews.market.alert.quote.QuoteAlertEvent;
import de.jalnora.boersennews.market.calendar.MarketCalendarItem;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransactionTimelineItem;
import de.jalnora.boersennews.market.watchlist.follower.FollowerWatchlistEdit;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsAlert;
import de.jalnora.boersennews.user.follower.NewFollower;
import de.jalnora.boersennews.user.follower.NewFollowerOfOther;

import java.util.Objects;

/**
 * One entry of the timeline. The JSON "type" field picks the subtype (see network.Json); each
 * subtype carries its model in "content".
 */
public abstract class TimelineItem {

    /**
     * The raw time string of the entry, shared by every subtype and not parsed here.
     */
    String time;

    /**
     * Each subclass overrides this with a narrower return type, so code that holds the concrete
     * subclass gets the model without a cast.
     */
    public abstract Object getContent();

    public String getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // getContent() dispatches to the subclass, so the hash covers the typed model.
        // Objects.hash tolerates a null time or null content. Two items of different subtypes
        // whose time and content hash alike get the same value.
        return Objects.hash(time, getContent());
    }

    /**
     * Every subclass below follows the same pattern: one package-private content field and a
     * covariant getter.
     */
    public static class NewsContent extends TimelineItem {
        News content;

        @Override
        public News getContent() {
            return content;
        }
    }

    public static class NewsAlertContent extends TimelineItem {
        NewsAlert content;

        @Override
        public NewsAlert getContent() {
            return content;
        }
    }

    public static class BlogContent extends TimelineItem {
        Blog content;

        @Override
        public Blog getContent() {
            return content;
        }
    }

    public static class NewFollowerContent extends TimelineItem {
        NewFollower content;

        @Override
        public NewFollower getContent() {
            return content;
        }
    }

    public static class NewFollowerOfOtherContent extends TimelineItem {
        NewFollowerOfOther content;

        @Override
        public NewFollowerOfOther getContent() {
            return content;
        }
    }

    /**
     * The comment entry carries a whole Topic as its content, not a single message.
     */
    public static class CommentContent extends TimelineItem {
        Topic content;

        @Override
        public Topic getContent() {
            return content;
        }
    }

    public static class FollowerWatchlistEditContent extends TimelineItem {
        FollowerWatchlistEdit content;

        @Override
        public FollowerWatchlistEdit getContent() {
            return content;
        }
    }

    /**
     * Wraps a PortfolioTransactionTimelineItem, which is itself a timeline-specific model, not a
     * raw transaction.
     */
    public static class PortfolioTransactionContent extends TimelineItem {
        PortfolioTransactionTimelineItem content;

        @Override
        public PortfolioTransactionTimelineItem getContent() {
            return content;
        }
    }

    public static class QuoteAlertEventContent extends TimelineItem {
        QuoteAlertEvent content;

        @Override
        public QuoteAlertEvent getContent() {
            return content;
        }
    }

    public static class MarketCalendarContent extends TimelineItem {
        MarketCalendarItem content;

        @Override
        public MarketCalendarItem getContent() {
            return content;
        }
    }

    /**
     * TopicSummaryContent carries a TopicSummary, which is a different content type from the Topic
     * of CommentContent.
     */
    public static class TopicSummaryContent extends TimelineItem {
        TopicSummary content;

        @Override
        public TopicSummary getContent() {
            return content;
        }
    }
}
