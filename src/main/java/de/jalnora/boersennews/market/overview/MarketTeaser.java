/*
 * JSON payload of the market tab, read by Moshi: one chart plus one instrument list per market
 * category. Getters never return null. A missing field yields a new empty list or a new ChartData,
 * so callers can test isEmpty directly. Such a fallback is not stored, so each call on a missing
 * field returns a fresh object, and changes made to it are not kept.
 */
package de.jalnora.boersennews.market.overview;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class MarketTeaser {
    @Json(name = "chartData")
    ChartData daxChartData;
    List<Instrument> germany;
    List<Instrument> europe;
    List<Instrument> world;
    List<Instrument> bond;
    List<Instrument> stateBond;
    List<Instrument> commodity;
    List<Instrument> currency;
    List<Instrument> fund;
    /**
     * Maps the all-lowercase key cryptocurrency onto the camel-case field.
     */
    @Json(name = "cryptocurrency")
    List<Instrument> cryptoCurrency;
    /**
     * Maps the key blockchainStock onto the field spelled blockChainStock.
     */
    @Json(name = "blockchainStock")
    List<Instrument> blockChainStock;

    public List<Instrument> getBlockChainStock() {
        return blockChainStock == null ? new ArrayList<>() : blockChainStock;
    }

    public List<Instrument> getBond() {
        return bond == null ? new ArrayList<>() : bond;
    }

    public List<Instrument> getCommodity() {
        return commodity == null ? new ArrayList<>() : commodity;
    }

    public List<Instrument> getCryptoCurrency() {
        return cryptoCurrency == null ? new ArrayList<>() : cryptoCurrency;
    }

    public List<Instrument> getCurrency() {
        return currency == null ? new ArrayList<>() : currency;
    }

    public ChartData getDaxChart() {
        return daxChartData == null ? new ChartData() : daxChartData;
    }

    public List<Instrument> getEurope() {
        return europe == null ? new ArrayList<>() : europe;
    }

    public List<Instrument> getFund() {
        return fund == null ? new ArrayList<>() : fund;
    }

    public List<Instrument> getGermany() {
        return germany == null ? new ArrayList<>() : germany;
    }

    public List<Instrument> getStateBond() {
        return stateBond == null ? new ArrayList<>() : stateBond;
    }

    public List<Instrument> getWorld() {
        return world == null ? new ArrayList<>() : world;
    }

    @Override
    public int hashCode() {
        // Combines all eleven fields on their raw values, so a missing list (null) and an empty
        // list produce different hashes even though both getters return an empty list.
        return Objects.hash(daxChartData, germany, europe, world, bond, stateBond, commodity, currency, fund, cryptoCurrency, blockChainStock);
    }

    public void setBlockChainStock(List<Instrument> blockChainStock) {
        this.blockChainStock = blockChainStock;
    }

    public void setBond(List<Instrument> bond) {
        this.bond = bond;
    }

    public void setCommodity(List<Instrument> commodity) {
        this.commodity = commodity;
    }

    public void setCryptoCurrency(List<Instrument> cryptoCurrency) {
        this.cryptoCurrency = cryptoCurrency;
    }

    public void setCurrency(List<Instrument> currency) {
        this.currency = currency;
    }

    /**
     * Named after the getter, not the JSON key; deserialization does not go through this setter
     * because Moshi writes the field itself.
     */
    public void setDaxChart(ChartData daxChartData) {
        this.daxChartData = daxChartData;
    }

    public void setEurope(List<Instrument> europe) {
        this.europe = europe;
    }

    public void setFund(List<Instrument> fund) {
        this.fund = fund;
    }

    public void setGermany(List<Instrument> germany) {
        this.germany = germany;
    }

    public void setStateBond(List<Instrument> stateBond) {
        this.stateBond = stateBond;
    }

    public void setWorld(List<Instrument> world) {
        this.world = world;
    }
}
