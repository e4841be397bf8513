/*
 * Binds a market item to a list row that has a name, three value fields and an overflow menu.
 * onBindDataItem fills each view through getters that subclasses can override. Subclasses must
 * supply field 2 and may change the colours, name, quote formatting or menu. Quote and performance
 * go through one MarketValueFormatter, and the bound item is kept for the overflow menu.
 */
package de.jalnora.boersennews.market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.menu.OverflowMenuManager;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.list.RecyclerView;

public abstract class MarketRowViewBinder extends RecyclerView.ViewBinder {

    /**
     * The item from the latest bind; the overflow menu is created for it.
     */
    MarketItem marketItem;

    public TextView nameView;
    public TextView field2View;
    public TextView field3View;
    public TextView field4View;
    public View overflowMenu;

    public MarketValueFormatter marketValueFormatter;

    public MarketRowViewBinder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.marketName);
        field2View = (TextView) itemView.findViewById(R.id.field2);
        field3View = (TextView) itemView.findViewById(R.id.field3);
        field4View = (TextView) itemView.findViewById(R.id.field4);

        overflowMenu = itemView.findViewById(R.id.overflow_menu);

        marketValueFormatter = new MarketValueFormatter();
    }

    @Override
    public void onBindDataItem(Context context, Object item, int relativePosition, int absolutePosition) {
        // Items passed in must implement MarketItem; otherwise the cast throws.
        marketItem = (MarketItem) item;

        nameView.setText(getName(marketItem));

        field2View.setText(getField2(marketItem));
        field2View.setTextColor(getField2TextColor(marketItem));

        field3View.setText(getField3(marketItem));

        field4View.setText(getField4(marketItem));
        field4View.setTextColor(getField4TextColor(marketItem));

        // The menu is created again on every bind, so a recycled row's menu acts on the new item.
        createOverflowMenu();
    }

    protected abstract String getField2(MarketItem item);

    // default value. can be changed by subclasses
    protected int getField2TextColor(MarketItem item) {
        return getContext().getResources().getColor(R.color.textColorBeta);
    }

    // default value. can be changed by subclasses
    protected String getName(MarketItem item) {
        return item.getShortName();
    }

    protected String getField3(MarketItem item) {
        // A NaN quote leaves the field empty instead of showing NaN.
        if (!item.getActQuote().isNaN()) {
            return marketValueFormatter.formatQuote(
                    item.getActQuote(), getActQuoteDecimals(item), getActQuoteUnit(item));
        } else {
            return "";
        }
    }

    protected int getActQuoteDecimals(MarketItem item) {
        return item.getQuoteDecimals();
    }

    protected String getActQuoteUnit(MarketItem item) {
        // Currency codes become symbols wherever CurrencyConverter knows one.
        return marketValueFormatter.formatQuoteUnit(item.getActQuoteUnit());
    }

    protected String getField4(MarketItem item) {
        // Performance follows the same NaN rule as the quote in field 3.
        if (!item.getRelativePerformance().isNaN()) {
            return marketValueFormatter.formatPerformanceRelative(item.getRelativePerformance());
        } else {
            return "";
        }
    }

    protected int getField4TextColor(MarketItem item) {
        // The colour depends on the value rounded to two decimals, so 0.004 counts as zero.
        return marketValueFormatter.getPerformanceColor(
                getContext(), item.getRelativePerformance());
    }

    protected void createOverflowMenu() {
        // default behaviour: use overflow menu
        if (hasOverflowMenu()) {
            OverflowMenuManager marketMenuManager = new OverflowMenuManager(
                    (ActionBarActivity) getContext(), marketItem);

            overflowMenu.setOnClickListener(marketMenuManager);
        }
    }

    // default value. can be changed by subclasses
    protected boolean hasOverflowMenu() {
        return true;
    }
}
