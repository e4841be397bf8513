/*
 * Decides, for the list differ, whether two rows are the same item and whether that item's content
 * changed. Position pairs go to a nested position diff. Any two portfolio headers count as one
 * row, and their content is compared by a hash of three figures. Every other pair, including pairs
 * of different types, is compared by hashCode alone.
 */
package de.jalnora.boersennews.market.portfolio.detail;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPositionDiff;

import java.util.Objects;

public class PortfolioDiff extends RecyclerView.Diff {

    /**
     * Created once in the constructor and reused for every position pair this diff compares.
     */
    PortfolioPositionDiff portfolioPositionDiff;

    public PortfolioDiff() {
        portfolioPositionDiff = new PortfolioPositionDiff();
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof PortfolioPosition && newItem instanceof PortfolioPosition) {
            return portfolioPositionDiff.areContentsTheSame(oldItem, newItem);
        } else if (oldItem instanceof Portfolio && newItem instanceof Portfolio) {
            Portfolio oldPortfolio = (Portfolio) oldItem;
            Portfolio newPortfolio = (Portfolio) newItem;
            // Only the current value and the two performance figures decide whether the header is
            // redrawn, so changes to any other portfolio field leave the header row untouched.
            int oldHash = Objects.hash(
                    oldPortfolio.getCurrentValue(),
                    oldPortfolio.getRelativePerformance(),
                    oldPortfolio.getAbsolutePerformance());
            int newHash = Objects.hash(
                    newPortfolio.getCurrentValue(),
                    newPortfolio.getRelativePerformance(),
                    newPortfolio.getAbsolutePerformance());
            return oldHash == newHash;
        } else {
            // Mixed pairs, such as a position against a header, also land here, so they match only
            // when their hashCodes happen to be equal.
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof PortfolioPosition && newItem instanceof PortfolioPosition) {
            return portfolioPositionDiff.areItemsTheSame(oldItem, newItem);
        } else if (oldItem instanceof Portfolio && newItem instanceof Portfolio) {
            // Any two portfolios are the same row, so a new response updates the header in place
            // instead of removing and reinserting it.
            return true;
        } else {
            return oldItem.hashCode() == newItem.hashCode();
        }
    }
}
