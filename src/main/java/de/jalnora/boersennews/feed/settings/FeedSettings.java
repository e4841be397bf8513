/*
 * Holds one on/off flag per news feed category, read from and written to JSON by Moshi. isEnabled
 * and setEnabled route a Feed.Category to its matching flag, so callers can loop over categories
 * instead of naming each getter. The settings fragment fills an instance from its switches, and
 * the manager turns each flag into 0 or 1 for the save request.
 */
package de.jalnora.boersennews.feed.settings;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.feed.Feed;

import java.util.Objects;

public class FeedSettings {
    /**
     * Boolean fields default to false, so any category that is never set stays disabled in a new
     * instance.
     */
    boolean bonds;
    boolean breakingNews;
    boolean certificates;
    boolean commodities;
    /**
     * Moshi reads and writes this flag under the JSON key "cryptos" rather than under the field
     * name.
     */
    @Json(name = "cryptos")
    boolean cryptoCurrencies;
    boolean currencies;
    boolean general;
    boolean hotStocks;
    boolean hotStocksClub;

    /**
     * Hashes all nine flags together, so a flag added as a field only takes part if it is also
     * listed here.
     */
    @Override
    public int hashCode() {
        return Objects.hash(breakingNews, hotStocks, hotStocksClub, general, bonds, currencies, cryptoCurrencies, commodities, certificates);
    }

    public boolean isBonds() {
        return bonds;
    }

    public boolean isBreakingNews() {
        return breakingNews;
    }

    public boolean isCertificates() {
        return certificates;
    }

    public boolean isCommodities() {
        return commodities;
    }

    public boolean isCryptoCurrencies() {
        return cryptoCurrencies;
    }

    public boolean isCurrencies() {
        return currencies;
    }

    /**
     * Maps a category to its flag, and any value without a case reaches the default and reads as
     * disabled. A null category throws NullPointerException at the switch.
     */
    public boolean isEnabled(Feed.Category category) {
        switch (category) {
            case BREAKING_NEWS:
                return isBreakingNews();
            case HOT_STOCKS:
                return isHotStocks();
            case HOT_STOCKS_CLUB:
                return isHotStocksClub();
            case GENERAL:
                return isGeneral();
            case BONDS:
                return isBonds();
            case CURRENCIES:
                return isCurrencies();
            case CRYPTO_CURRENCIES:
                return isCryptoCurrencies();
            case COMMODITIES:
                return isCommodities();
            case CERTIFICATES:
                return isCertificates();
            default:
                return false;
        }
    }

    public boolean isGeneral() {
        return general;
    }

    public boolean isHotStocks() {
        return hotStocks;
    }

    public boolean isHotStocksClub() {
        return hotStocksClub;
    }

    public void setBonds(boolean bonds) {
        this.bonds = bonds;
    }

    public void setBreakingNews(boolean breakingNews) {
        this.breakingNews = breakingNews;
    }

    public void setCertificates(boolean certificates) {
        this.certificates = certificates;
    }

    public void setCommodities(boolean commodities) {
        this.commodities = commodities;
    }

    public void setCryptoCurrencies(boolean cryptoCurrencies) {
        this.cryptoCurrencies = cryptoCurrencies;
    }

    public void setCurrencies(boolean currencies) {
        this.currencies = currencies;
    }

    /**
     * Mirror of isEnabled: a category without a case falls out of the switch and changes nothing,
     * and a null category throws NullPointerException.
     */
    public void setEnabled(Feed.Category category, boolean enabled) {
        switch (category) {
            case BREAKING_NEWS:
                setBreakingNews(enabled);
                break;
            case HOT_STOCKS:
                setHotStocks(enabled);
                break;
            case HOT_STOCKS_CLUB:
                setHotStocksClub(enabled);
                break;
            case GENERAL:
                setGeneral(enabled);
                break;
            case BONDS:
                setBonds(enabled);
                break;
            case CURRENCIES:
                setCurrencies(enabled);
                break;
            case CRYPTO_CURRENCIES:
                setCryptoCurrencies(enabled);
                break;
            case COMMODITIES:
                setCommodities(enabled);
                break;
            case CERTIFICATES:
                setCertificates(enabled);
                break;
        }
    }

    public void setGeneral(boolean general) {
        this.general = general;
    }

    public void setHotStocks(boolean hotStocks) {
        this.hotStocks = hotStocks;
    }

    public void setHotStocksClub(boolean hotStocksClub) {
        this.hotStocksClub = hotStocksClub;
    }


}
