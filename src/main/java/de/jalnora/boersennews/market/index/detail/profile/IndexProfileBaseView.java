/*
 * Supplies the header texts and color of an index profile from the IndexItem given at
 * construction, as overrides of the MarketProfileBaseView hooks. The quote and the absolute
 * performance share the currency symbol derived from the quote unit and the item's decimal count.
 * The color follows the relative performance.
 */
package de.jalnora.boersennews.market.index.detail.profile;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileBaseView;
import de.jalnora.boersennews.market.index.IndexItem;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.TimeConverter;

public class IndexProfileBaseView extends MarketProfileBaseView {
  IndexItem item;

  public IndexProfileBaseView(final Context context, final IndexItem item) {
    super(context);
    this.item = item;
  }

  @Override protected MarketItem getMarketItem() {
    return item;
  }

  @Override
  protected String getDescription() {
    final String description;
    // The WKN is also compared with the text "null", because org.json's optString turns a JSON
    // null into that string. For example, WKN "A1B2C3" and ISIN "DE000A1B2C34" give "<index label>
    // - WKN: A1B2C3 - ISIN: DE000A1B2C34".
    if (item.getWkn() != null && !item.getWkn().equals("null")) {
      final String marketNameIndex = getContext().getString(R.string.index);
      description = marketNameIndex + " - WKN: " + item.getWkn() + " - ISIN: " + item.getIsin();
    } else {
      // Without a usable WKN the whole description is empty, even when an ISIN is present.
      description = "";
    }
    return description;
  }

  @Override protected String getTime() {
    return TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime());
  }

  @Override protected String getQuote() {
    final String currency = CurrencyConverter.toSymbol(item.getActQuoteUnit());

    return marketValueFormatter.formatQuote(item.getActQuote(), item.getQuoteDecimals(), currency);
  }

  @Override protected String getAbsolutePerformance() {
    final String currency = CurrencyConverter.toSymbol(item.getActQuoteUnit());

    return marketValueFormatter.formatQuote(item.getPerformanceAbsolute(), item.getQuoteDecimals(), currency);
  }

  @Override protected int getAbsolutePerformanceColor() {
    // The color is chosen from the relative performance, not from the absolute value that sits
    // next to it.
    return marketValueFormatter.getPerformanceColor(getContext(), item.getRelativePerformance());
  }
}
