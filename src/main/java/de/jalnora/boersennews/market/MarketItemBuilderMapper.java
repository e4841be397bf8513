/*
 * Builds the detail version of a market item by choosing a detail ModelBuilder for the instrument
 * type and casting its model to MarketItem. Any exception thrown while building is reported to the
 * ErrorHandler and turns into a null result, so callers receive null instead of an exception.
 */
package de.jalnora.boersennews.market;

import android.content.Context;

import de.jalnora.boersennews.market.bond.detail.BondDetailItemBuilder;
import de.jalnora.boersennews.market.commodity.detail.CommodityDetailItemBuilder;
import de.jalnora.boersennews.market.currency.detail.CurrencyDetailItemBuilder;
import de.jalnora.boersennews.market.derivative.detail.DerivativeDetailItemBuilder;
import de.jalnora.boersennews.market.fund.detail.FundDetailItemBuilder;
import de.jalnora.boersennews.market.index.detail.IndexDetailItemBuilder;
import de.jalnora.boersennews.market.stock.detail.StockDetailItemBuilder;
import de.jalnora.boersennews.tracking.ErrorHandler;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class MarketItemBuilderMapper {

    public MarketItem buildItem(Context context, String instrumentType, JSONObject data) {
        ModelBuilder builder = null;

        if (instrumentType.equals("stock")) {
            builder = new StockDetailItemBuilder();
        }
        if (instrumentType.equals("bond")) {
            builder = new BondDetailItemBuilder();
        }
        if (instrumentType.equals("index")) {
            builder = new IndexDetailItemBuilder();
        }
        if (instrumentType.equals("currency")) {
            builder = new CurrencyDetailItemBuilder();
        }
        if (instrumentType.equals("commodity")) {
            builder = new CommodityDetailItemBuilder();
        }
        if (instrumentType.equals("fund")) {
            builder = new FundDetailItemBuilder();
        }
        // Types outside these checks, such as "cryptocurrency" or "warrant", leave builder null;
        // the call below then throws, and the catch handles it.
        if (instrumentType.equals("derivative") || instrumentType.equals("certificate")) {
            builder = new DerivativeDetailItemBuilder();
        }

        try {
            // Each detail builder has to produce a MarketItem, otherwise the cast throws and is
            // handled below.
            return (MarketItem) builder.buildModel(data);
        } catch (Exception exception) {
            ErrorHandler.getInstance().onException(context, exception);
        }

        return null;
    }
}
