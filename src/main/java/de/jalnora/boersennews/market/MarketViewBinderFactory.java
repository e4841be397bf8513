/*
 * Picks one of eleven market-specific list view factories by RecyclerView view type and lets it
 * create the row binder. A new factory instance is built on each call and used only for that call,
 * so no state is kept between rows. An unrecognised view type does not throw; it yields null,
 * which the caller must handle.
 */
package de.jalnora.boersennews.market;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.bond.list.emission.EmissionBondViewFactory;
import de.jalnora.boersennews.market.bond.list.revenue.RevenueBondViewFactory;
import de.jalnora.boersennews.market.bond.list.state.StateBondViewFactory;
import de.jalnora.boersennews.market.bond.list.watchlist.BondWatchlistViewFactory;
import de.jalnora.boersennews.market.bond.search.result.BondSearchViewFactory;
import de.jalnora.boersennews.market.commodity.list.CommodityViewFactory;
import de.jalnora.boersennews.market.currency.list.CurrencyViewFactory;
import de.jalnora.boersennews.market.derivative.list.DerivativeViewFactory;
import de.jalnora.boersennews.market.fund.list.FundViewFactory;
import de.jalnora.boersennews.market.index.list.IndexViewFactory;
import de.jalnora.boersennews.market.stock.list.StockViewFactory;

import serenity.layout.view.list.RecyclerView;

public class MarketViewBinderFactory {

    /**
     * The viewType is passed on unchanged to the chosen factory, so each factory receives the same
     * value its own VIEW_TYPE constant matched.
     */
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        RecyclerView.ViewBinder viewBinder = null;
        RecyclerView.ViewBinderFactory factory;
        
        // Case labels require every VIEW_TYPE to be a compile-time constant int, and the values
        // must all differ; two factories sharing a value would not compile.
        switch (viewType) {
            case IndexViewFactory.VIEW_TYPE:
                factory = new IndexViewFactory();
                break;
            case CurrencyViewFactory.VIEW_TYPE:
                factory = new CurrencyViewFactory();
                break;
            case StockViewFactory.VIEW_TYPE:
                factory = new StockViewFactory();
                break;
            case CommodityViewFactory.VIEW_TYPE:
                factory = new CommodityViewFactory();
                break;
            case RevenueBondViewFactory.VIEW_TYPE:
                factory = new RevenueBondViewFactory();
                break;
            case EmissionBondViewFactory.VIEW_TYPE:
                factory = new EmissionBondViewFactory();
                break;
            case StateBondViewFactory.VIEW_TYPE:
                factory = new StateBondViewFactory();
                break;
            case BondWatchlistViewFactory.VIEW_TYPE:
                factory = new BondWatchlistViewFactory();
                break;
            case BondSearchViewFactory.VIEW_TYPE:
                factory = new BondSearchViewFactory();
                break;
            case FundViewFactory.VIEW_TYPE:
                factory = new FundViewFactory();
                break;
            case DerivativeViewFactory.VIEW_TYPE:
                factory = new DerivativeViewFactory();
                break;
            // Any other view type leaves factory null, so the guard below skips creation.
            default:
                factory = null;
                break;
        }
        
        // Without this guard an unknown view type would cause a NullPointerException; instead the
        // method returns the initial null binder.
        if (factory != null) {
            viewBinder = factory.onCreateViewBinder(parent, viewType);
        }

        return viewBinder;
    }
}
