/*
 * Decides whether two list items stand for the same entry and whether their shown contents match.
 * Each method tests both items against a fixed series of model types and forwards the first pair
 * where both items have that type to the matching type-specific diff. When no type matches, the
 * identity check compares the ids of Identifiable items, and both checks finally fall back to
 * comparing hash codes. The diff instances are created once per BaseDiff and reused for every
 * comparison.
 */
package de.jalnora.boersennews.view.adapter;

import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.InvestorAdDiff;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogDiff;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageDiff;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicDiff;
import de.jalnora.boersennews.feed.Feed;
import de.jalnora.boersennews.feed.FeedDiff;
import de.jalnora.boersennews.market.alert.Alert;
import de.jalnora.boersennews.market.alert.AlertDiff;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.data.ChartDiff;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.market.fact.FactDiff;
import de.jalnora.boersennews.market.fact.yearselect.YearSelect;
import de.jalnora.boersennews.market.fact.yearselect.YearSelectDiff;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.InstrumentDiff;
import de.jalnora.boersennews.market.instrument.grid.InstrumentGrid;
import de.jalnora.boersennews.market.instrument.grid.InstrumentGridDiff;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioDiff;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransactionAdapter;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsDiff;
import de.jalnora.boersennews.news.slider.NewsSliderDiff;
import de.jalnora.boersennews.notification.NotificationDiff;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserDiff;
import de.jalnora.boersennews.view.slider.ItemSlider;

/**
 * This class extends the functionality of {@link RecyclerView.Diff} by applying the common use-cases in
 * boersennews-android-app. Additionaly to the default comparisons (by using {@link Identifiable} and .hashCode()),
 * this class provides an internal list of {@link RecyclerView.Diff} classes to compare object specific attributes.
 * <p>
 * Whenever a new comparison has to be made, don't extend this class to create an object specific comparison.
 * Just create a new Diff and chain it in this class.
 */
public class BaseDiff extends RecyclerView.Diff {

    /**
     * Each comparer is created with this BaseDiff and reused for every call. Supporting a new
     * model means adding a field here and a branch in both methods.
     */
    InstrumentDiff instrumentDiff = new InstrumentDiff();
    InstrumentGridDiff instrumentGridDiff = new InstrumentGridDiff();
    PortfolioDiff portfolioDiff = new PortfolioDiff();
    ChartDiff chartDiff = new ChartDiff();
    NewsDiff newsDiff = new NewsDiff();
    NewsSliderDiff newsSliderDiff = new NewsSliderDiff();
    InvestorAdDiff investorAdDiff = new InvestorAdDiff();
    FactDiff factDiff = new FactDiff();
    YearSelectDiff yearSelectDiff = new YearSelectDiff();
    FeedDiff feedDiff = new FeedDiff();
    TopicDiff topicDiff = new TopicDiff();
    MessageDiff messageDiff = new MessageDiff();
    BlogDiff blogDiff = new BlogDiff();
    UserDiff userDiff = new UserDiff();
    NotificationDiff notificationDiff = new NotificationDiff();
    AlertDiff alertDiff = new AlertDiff();

    /**
     * This is used only by areItemsTheSame. Transactions have no branch in areContentsTheSame, so
     * their contents reach the hash-code comparison there.
     */
    PortfolioTransactionAdapter.TransactionDiff transactionDiff = new PortfolioTransactionAdapter.TransactionDiff();

    /**
     * Returns whether two items show the same content. The branches are tested in order, and only
     * the first branch whose type both items share runs.
     */
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Both items must have the type. An Instrument compared with a News skips every branch and
        // ends at the hash-code check.
        if (oldItem instanceof Instrument && newItem instanceof Instrument) {
            return instrumentDiff.areContentsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof InstrumentGrid && newItem instanceof InstrumentGrid) {
            return instrumentGridDiff.areContentsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof PortfolioPosition && newItem instanceof PortfolioPosition) {
            return portfolioDiff.areContentsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof ChartData && newItem instanceof ChartData) {
            return chartDiff.areContentsTheSame(oldItem, newItem);
        }
        // This branch casts both items to News before calling the diff, whereas the four branches
        // above pass the items as plain Object.
        if (oldItem instanceof News && newItem instanceof News) {
            return newsDiff.areContentsTheSame((News) oldItem, (News) newItem);
        }
        if (oldItem instanceof ItemSlider && newItem instanceof ItemSlider) {
            return newsSliderDiff.areContentsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof InvestorAd && newItem instanceof InvestorAd) {
            return investorAdDiff.areContentsTheSame((InvestorAd) oldItem, (InvestorAd) newItem);
        }
        if (oldItem instanceof Fact && newItem instanceof Fact) {
            return factDiff.areContentsTheSame((Fact) oldItem, (Fact) newItem);
        }
        if (oldItem instanceof YearSelect && newItem instanceof YearSelect) {
            return yearSelectDiff.areContentsTheSame((YearSelect) oldItem, (YearSelect) newItem);
        }
        if (oldItem instanceof Feed && newItem instanceof Feed) {
            return feedDiff.areContentsTheSame((Feed) oldItem, (Feed) newItem);
        }
        if (oldItem instanceof Topic && newItem instanceof Topic) {
            return topicDiff.areContentsTheSame((Topic) oldItem, (Topic) newItem);
        }
        // Message, like ItemSlider and the first four types, is handed to its diff without a cast.
        if (oldItem instanceof Message && newItem instanceof Message) {
            return messageDiff.areContentsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof Blog && newItem instanceof Blog) {
            return blogDiff.areContentsTheSame((Blog) oldItem, (Blog) newItem);
        }
        if (oldItem instanceof User && newItem instanceof User) {
            return userDiff.areContentsTheSame((User) oldItem, (User) newItem);
        }
        if (oldItem instanceof Notification && newItem instanceof Notification) {
            return notificationDiff.areContentsTheSame((Notification) oldItem, (Notification) newItem);
        }
        if (oldItem instanceof Alert && newItem instanceof Alert) {
            return alertDiff.areContentsTheSame((Alert) oldItem, (Alert) newItem);
        }
        // This is the fallback for any other pair: equal hash codes count as equal contents. Two
        // VisitorSettings with tracking on both hash to 1262 and compare equal. A null old item
        // throws here.
        return oldItem.hashCode() == newItem.hashCode();
    }

    /**
     * Returns whether two items stand for the same entry. It uses the same type order as
     * areContentsTheSame, plus a portfolio transaction branch and an id check.
     */
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof Instrument && newItem instanceof Instrument) {
            return instrumentDiff.areItemsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof InstrumentGrid && newItem instanceof InstrumentGrid) {
            return instrumentGridDiff.areItemsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof PortfolioPosition && newItem instanceof PortfolioPosition) {
            return portfolioDiff.areItemsTheSame(oldItem, newItem);
        }

        if (oldItem instanceof ChartData && newItem instanceof ChartData) {
            return chartDiff.areItemsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof News && newItem instanceof News) {
            return newsDiff.areItemsTheSame((News) oldItem, (News) newItem);
        }
        if (oldItem instanceof ItemSlider && newItem instanceof ItemSlider) {
            return newsSliderDiff.areItemsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof InvestorAd && newItem instanceof InvestorAd) {
            return investorAdDiff.areItemsTheSame((InvestorAd) oldItem, (InvestorAd) newItem);
        }
        if (oldItem instanceof Fact && newItem instanceof Fact) {
            return factDiff.areItemsTheSame((Fact) oldItem, (Fact) newItem);
        }
        if (oldItem instanceof YearSelect && newItem instanceof YearSelect) {
            return yearSelectDiff.areItemsTheSame((YearSelect) oldItem, (YearSelect) newItem);
        }
        if (oldItem instanceof Feed && newItem instanceof Feed) {
            return feedDiff.areItemsTheSame((Feed) oldItem, (Feed) newItem);
        }
        if (oldItem instanceof Topic && newItem instanceof Topic) {
            return topicDiff.areItemsTheSame((Topic) oldItem, (Topic) newItem);
        }
        if (oldItem instanceof Message && newItem instanceof Message) {
            return messageDiff.areItemsTheSame(oldItem, newItem);
        }
        if (oldItem instanceof Blog && newItem instanceof Blog) {
            return blogDiff.areItemsTheSame((Blog) oldItem, (Blog) newItem);
        }
        if (oldItem instanceof User && newItem instanceof User) {
            return userDiff.areItemsTheSame((User) oldItem, (User) newItem);
        }

        if (oldItem instanceof Notification && newItem instanceof Notification) {
            return notificationDiff.areItemsTheSame((Notification) oldItem, (Notification) newItem);
        }

        if (oldItem instanceof Alert && newItem instanceof Alert) {
            return alertDiff.areItemsTheSame((Alert) oldItem, (Alert) newItem);
        }

        // PortfolioTransaction is tested after all the model types above, so an object that is
        // also one of those types is decided by that earlier branch.
        if (oldItem instanceof PortfolioTransaction && newItem instanceof PortfolioTransaction) {
            return transactionDiff.areItemsTheSame((PortfolioTransaction)oldItem, (PortfolioTransaction) newItem);
        }

        // Identifiable pairs of types not listed above, including pairs of two different types,
        // match when their getId values are equal under ==.
        if (oldItem instanceof Identifiable && newItem instanceof Identifiable) {
            return ((Identifiable) oldItem).getId() == ((Identifiable) newItem).getId();
        }
        // This is the last resort for items that are neither a listed type pair nor both
        // Identifiable. Equal hash codes mean the same item, so two distinct objects with the same
        // hash are treated as one entry.
        return oldItem.hashCode() == newItem.hashCode();
    }
}
