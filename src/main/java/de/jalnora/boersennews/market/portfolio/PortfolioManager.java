/*
 * Sends buy, sell, delete and sort-order requests through one NetworkLoader, each flagged as
 * user-triggered. Buy, sell and sort handlers act only on a successful response status: they mark
 * home and portfolio live data as needing an update, then call the caller's Success. A cached list
 * of instrument ids under "portfolioIdList" records what was bought and is read fresh from the
 * cache on every query. Since get() builds a new manager each time, the cache and the live-data
 * singletons are the only shared state.
 */
package de.jalnora.boersennews.market.portfolio;

import android.content.Context;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.home.HomeLiveData;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioLiveData;
import de.jalnora.boersennews.market.portfolio.options.PortfolioSortSetting;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.synchronization.Synchronization;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class PortfolioManager {

    NetworkLoader loader = new NetworkLoader();

    public static PortfolioManager get() {
        return new PortfolioManager();
    }

    public void buy(Instrument instrument, int count, int exchangeId, double limit, String validity, Success success) {
        buy(instrument.getId(), count, exchangeId, limit, validity, success);
    }

    /**
     * Removes the cached id list and resets the portfolio live data.
     */
    public void clear() {
        clearPortfolioIdList();
        PortfolioLiveData.getInstance().clear();
    }

    protected void clearPortfolioIdList() {
        Cache.delete("portfolioIdList");
    }

    public void deletePosition(final int id, final Success success) {
        // Calls Success without checking the response status and leaves the id cache and live data
        // as they are.
        loader.loadFromNetwork(Api.boersennews.deletePortfolioPosition(id), loader.onSuccess(response -> success.onSuccess())
                , EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    protected Synchronization.List getPortfolioIdList() {
        // The cached value must be an ArrayList of Integer or the cast fails. Its entries are
        // copied into a new list, so edits reach the cache only through setPortfolioIdList. No
        // entry gives an empty list.
        ArrayList<Integer> list = (ArrayList<Integer>) Cache.get("portfolioIdList");

        Synchronization.List newList = new Synchronization.List();

        if (list != null) {
            newList.addAll(list);
        }

        return newList;
    }

    public int getPortfolioSize() {
        return getPortfolioIdList().size();
    }

    public boolean isInPortfolio(int id) {
        return getPortfolioIdList().contains(id);
    }

    /**
     * Failed responses neither update anything nor call Success. isInPortfolio reads the cache
     * again, which keeps an id from being added twice.
     */
    protected void onBought(ApiResponse response, int id, Success success) {
        if (response.getStatus().isSuccess()) {
            Synchronization.List list = getPortfolioIdList();

            if (!isInPortfolio(id)) {
                list.add(id);
                setPortfolioIdList(list);

            }

            portfolioUpdated();
            success.onSuccess();
        }
    }

    /**
     * Unlike onBought, the id list is left unchanged for limit orders.
     */
    protected void onOrderAdded(ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            portfolioUpdated();
            success.onSuccess();
        }
    }

    /**
     * The order string becomes the new sort setting before the refresh. Only this handler accepts
     * a null Success.
     */
    protected void onOrderChanged(Context context, ApiResponse response, String order, Success success) {
        if (response.getStatus().isSuccess()) {
            PortfolioLiveData.getInstance().setPortfolioSortSetting(new PortfolioSortSetting(order));
            portfolioUpdated();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void onSold(ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            portfolioUpdated();
            success.onSuccess();
        }
    }

    public void portfolioNeedsUpdate() {
        HomeLiveData.getInstance().needsUpdate();
        PortfolioLiveData.getInstance().needsUpdate(false);
    }

    /**
     * Every success handler refreshes through this protected hook.
     */
    protected void portfolioUpdated() {
        portfolioNeedsUpdate();
    }

    public void sell(Instrument instrument, int count, int exchangeId, double limit, String validity, Success success) {
        sell(instrument.getId(), count, exchangeId, limit, validity, success);
    }

    /**
     * Joins the ids in list order, e.g. 5, 9, 12 gives "5,9,12"; an empty list sends "". The
     * result is stored with the sort order "position".
     */
    public void setManualPortfolioOrder(Context context, List<Instrument> instrumentList, Success success) {
        StringBuilder sb = new StringBuilder();

        for (Instrument instrument : instrumentList) {
            sb.append(sb.length() > 0 ? "," : "");
            sb.append(instrument.getId());
        }

        loader.loadFromNetwork(Api.boersennews.setManualPortfolioOrder(sb.toString()), loader.onSuccess(
                response -> onOrderChanged(context, response, "position", success)
        ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void setPortfolioIdList(Synchronization.List list) {
        Cache.put("portfolioIdList", list);
    }

    public void setPortfolioOrder(Context context, String order, Success success) {
        loader.loadFromNetwork(Api.boersennews.setPortfolioOrder(order), loader.onSuccess(
                response -> onOrderChanged(context, response, order, success)
        ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Replaces the whole cached id list with the one built from the given string.
     */
    public void synchronizePortfolioIdList(String idList) {
        setPortfolioIdList(Synchronization.List.synchronize(idList));
    }

    /**
     * A non-null duration always sends a limit buy with duration and handles it as a purchase,
     * even with limit 0. Without duration, limit exactly 0 sends a market buy; any other limit,
     * e.g. 12.5, places a buy order handled by onOrderAdded, so the id is not cached.
     */
    protected void buy(int instrumentId, int count, int exchangeId, double limit, String duration, Success success) {
        if (duration != null) {
            loader.loadFromNetwork(Api.boersennews.buyForPortfolio(instrumentId, count, limit, exchangeId, duration)
                    , loader.onSuccess(
                            response -> onBought(response, instrumentId, success)
                    ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        } else if (limit == 0) {
            loader.loadFromNetwork(Api.boersennews.buyForPortfolio(instrumentId, count, exchangeId), loader.onSuccess(
                    response -> onBought(response, instrumentId, success)
            ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        } else {
            loader.loadFromNetwork(Api.boersennews.addPortfolioBuyOrder(instrumentId, count, exchangeId, limit)
                    , loader.onSuccess(
                            response -> onOrderAdded(response, success)
                    ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    /**
     * Same routing as buy. No sell path removes the id from the cached list.
     */
    protected void sell(int instrumentId, int count, int exchangeId, double limit, String duration, Success success) {
        if (duration != null) {
            loader.loadFromNetwork(Api.boersennews.sellFromPortfolio(instrumentId, count, limit, exchangeId, duration), loader.onSuccess(
                    response -> onSold(response, success)
            ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        } else if (limit == 0) {
            loader.loadFromNetwork(Api.boersennews.sellFromPortfolio(instrumentId, count, exchangeId), loader.onSuccess(
                    response -> onSold(response, success)
            ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        } else {
            loader.loadFromNetwork(Api.boersennews.addPortfolioSellOrder(instrumentId, count, exchangeId, limit)
                    , loader.onSuccess(
                            response -> onOrderAdded(response, success)
                    ), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }
}
