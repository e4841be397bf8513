/*
 * Holds what the detail screen shows for one instrument's holding: the portfolio summary, its
 * transactions and its pending orders. It is filled from JSON by Moshi and passed between
 * components through Parceler, which reads and writes the package-private fields directly. The
 * list getters never return null, so callers such as hasOrders need no null checks.
 */
package de.jalnora.boersennews.market.detail.portfolio;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.portfolio.order.PortfolioOrder;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MarketDetailPortfolio
{
    Portfolio portfolio;
    List<PortfolioTransaction> transactionList;
    /**
     * In the JSON this list is read from the key "transactionQueueList", not from "orderList".
     */
    @Json(name = "transactionQueueList") List<PortfolioOrder> orderList;

    public List<PortfolioOrder> getOrderList()
    {
        // When the field is null, each call returns a new empty list that is not stored, so
        // anything added to it is lost.
        return (orderList != null) ? orderList : new ArrayList<>();
    }

    public Portfolio getPortfolio()
    {
        return portfolio;
    }

    public List<PortfolioTransaction> getTransactionList()
    {
        return (transactionList != null) ? transactionList : new ArrayList<>();
    }

    public boolean hasOrders()
    {
        return !getOrderList().isEmpty();
    }

    public boolean hasTransactions()
    {
        return !getTransactionList().isEmpty();
    }

    @Override public int hashCode()
    {
        // The hash uses the raw fields, so a null list and an empty list can hash differently even
        // though the getters treat them alike.
        return Objects.hash(portfolio, transactionList, orderList);
    }

    public void setOrderList(List<PortfolioOrder> orderList)
    {
        this.orderList = orderList;
    }

    public void setPortfolio(Portfolio portfolio)
    {
        this.portfolio = portfolio;
    }

    public void setTransactionList(List<PortfolioTransaction> transactionList)
    {
        this.transactionList = transactionList;
    }
}
