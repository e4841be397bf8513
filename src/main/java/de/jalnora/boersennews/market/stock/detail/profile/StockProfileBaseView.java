/*
 * Supplies the header view of a stock's profile page with its text: a type-and-code description,
 * the exchange and quote time, the formatted quote and the absolute change. It reads every value
 * from the StockItem given at construction, so the text always matches the item it was built for.
 * Formatting of numbers and units goes through the inherited marketValueFormatter.
 */
package de.jalnora.boersennews.market.stock.detail.profile;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileBaseView;
import de.jalnora.boersennews.market.stock.StockItem;

import serenity.data.conversion.TimeConverter;

public class StockProfileBaseView extends MarketProfileBaseView {
    
    /**
     * Returned by getMarketItem, so the base class works on this same stock.
     */
    StockItem item;    
    
    public StockProfileBaseView(Context c, StockItem item) {
        super(c);
        this.item = item;
    }
    
    @Override
    protected MarketItem getMarketItem() {
        return item;
    }
    
    /**
     * Always true for stocks, so the view offers exchange selection.
     */
    protected boolean showExchangeSelector() {
        return true;
    }
    
    protected String getDescription() {
        // A missing WKN, or the text "null" that org.json's optString gives for a JSON null,
        // empties the whole line, even when an ISIN is present.
        if (item.getWkn() == null || item.getWkn().equals("null"))
            return "";
        
        return getContext().getString(R.string.stock) + " - WKN: " + item.getWkn() + " - ISIN: " + item.getIsin();
    }
    
    protected String getTime() {
        if(item.getActQuoteTime() == null || item.getActQuoteTime().equals("null"))
            return "";

        // With an exchange name, the result is that name, a space and the converted time, which
        // uses the three-argument converter call.
        if(item.getExchangeName() != null) {
            return item.getExchangeName() + " " + TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime(), false);
        }
        
        return TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime());
    }
    
    protected String getQuote() {
        // The unit is formatted first and passed in, so quote and change share the same decimals
        // and unit.
        String unit = marketValueFormatter.formatQuoteUnit(item.getActQuoteUnit());
        return marketValueFormatter.formatQuote(item.getActQuote(), item.getQuoteDecimals(), unit);
    }

    protected String getAbsolutePerformance() {
        String unit = marketValueFormatter.formatQuoteUnit(item.getActQuoteUnit());
        return marketValueFormatter.formatQuote(item.getPerformanceAbsolute(), item.getQuoteDecimals(), unit);
    }
    
    protected int getAbsolutePerformanceColor() {
        return marketValueFormatter.getPerformanceColor(getContext(), item.getRelativePerformance()); 
    }
}
