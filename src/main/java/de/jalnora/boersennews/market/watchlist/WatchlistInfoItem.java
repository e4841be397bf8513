/*
 * Holds the alert settings of one watchlist item: news and quote alert flags plus upper and lower
 * quote limits. All four are boxed so that null can mean unset. The class is Serializable so it
 * travels with its item in fragment arguments, and autoCorrect normalises it before it is sent.
 */
package de.jalnora.boersennews.market.watchlist;

import java.io.Serializable;

public class WatchlistInfoItem implements Serializable {
    Boolean newsAlert;
    Boolean quoteAlert;
    Double quoteBarrierTop;
    Double quoteBarrierBottom;

    public Boolean getNewsAlert() {
        return newsAlert;
    }

    public void setNewsAlert(Boolean newsAlert) {
        this.newsAlert = newsAlert;
    }

    public Boolean getQuoteAlert() {
        return quoteAlert;
    }

    public void setQuoteAlert(Boolean quoteAlert) {
        this.quoteAlert = quoteAlert;
    }

    public Double getQuoteBarrierTop() {
        return quoteBarrierTop;
    }

    public void setQuoteBarrierTop(Double quoteBarrierTop) {
        this.quoteBarrierTop = quoteBarrierTop;
    }

    public Double getQuoteBarrierBottom() {
        return quoteBarrierBottom;
    }

    public void setQuoteBarrierBottom(Double quoteBarrierBottom) {
        this.quoteBarrierBottom = quoteBarrierBottom;
    }

    /**
     * A quote alert counts as valid when it is off or at least one limit is above zero; null and
     * NaN limits never count. quoteAlert must not be null here, because it is unboxed.
     */
    public boolean isQuoteAlertValid() {
        return (!quoteAlert || (quoteBarrierBottom != null && quoteBarrierBottom > 0) || (quoteBarrierTop != null && quoteBarrierTop > 0));
    }

    /**
     * Disables the quote alert and clears both limits if no valid limit is set,
     * and swaps top and bottom limit if they are reversed.
     */
    public void autoCorrect() {
        if (!isQuoteAlertValid()) {
            quoteAlert = false;
            quoteBarrierTop = null;
            quoteBarrierBottom = null;
        }

        // This runs after the validity check, so limits cleared there skip the swap. For example,
        // top 10 with bottom 20 becomes top 20 with bottom 10.
        if (quoteBarrierTop != null && quoteBarrierBottom != null && quoteBarrierTop < quoteBarrierBottom) {
            Double tmpBottom = quoteBarrierBottom;
            quoteBarrierBottom = quoteBarrierTop;
            quoteBarrierTop = tmpBottom;
        }
    }
}
