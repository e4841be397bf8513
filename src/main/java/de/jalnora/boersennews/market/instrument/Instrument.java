/*
 * Models a market instrument that is read from JSON by Moshi and packed into Android Parcels
 * through Parceler, with accessors that turn missing data into usable defaults. Getters upper-case
 * the names, treat a null type as STOCK, and substitute a new empty Quote or InstrumentStatistics
 * for a null one. The type then decides the quote digits, the smallest positive and largest
 * negative quote steps, the localized labels and which share-message pattern is filled in.
 */
package de.jalnora.boersennews.market.instrument;

import android.content.Context;

import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Shareable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.quote.Quote;

import java.util.Objects;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Fields stay package-private; Instrument$$Parcelable and Instrument$$PackageHelper in this
 * package read and assign them directly.
 */
@Parcel
public class Instrument implements Identifiable, Shareable, Serializable {
    String bnShortName;
    /**
     * A JSON null becomes 0, which isValid reports as invalid.
     */
    @FallbackOnNull(fallbackInt = 0)
    int id;
    boolean isWatchlistInstrument;
    String isin;
    String logoUrl;
    String name;
    Quote quote;
    String shortName;
    InstrumentStatistics statistics;
    /**
     * Read from the JSON key instrumentType and mapped through the Json names on Type.
     */
    @Json(name = "instrumentType")
    Type type;
    String wkn;

    /**
     * Returns the localized type label; null and UNKNOWN both give an empty string.
     */
    public static String getTypeName(final Context context, final Type type) {
        if (type != null) {
            switch (type) {
                case UNKNOWN:
                    return "";
                case STOCK:
                    return context.getString(R.string.stock);
                case FUND:
                    return context.getString(R.string.fund);
                case WARRANT:
                    return context.getString(R.string.warrant);
                case CERTIFICATE:
                    return context.getString(R.string.certificate);
                case CRYPTO_CURRENCY:
                    return context.getString(R.string.crypto_currency);
                case COMMODITY:
                    return context.getString(R.string.commodity);
                case BOND:
                    return context.getString(R.string.bond);
                case CURRENCY:
                    return context.getString(R.string.currency);
                case INDEX:
                    return context.getString(R.string.index);
            }
        }

        return "";
    }

    /**
     * Unlike getTypeName, this requires a non-null type, because a switch on a null enum throws
     * NullPointerException. The instance overload passes getType, which never returns null.
     */
    public static String getWebTypeName(final Context context, final Type type) {
        switch (type) {
            case UNKNOWN:
                return "";
            case STOCK:
                return context.getString(R.string.web_stocks);
            case FUND:
                return context.getString(R.string.web_funds);
            case WARRANT:
                return context.getString(R.string.web_warrants);
            case CERTIFICATE:
                return context.getString(R.string.web_certificates);
            case COMMODITY:
                return context.getString(R.string.web_commodities);
            case CRYPTO_CURRENCY:
                return context.getString(R.string.web_crypto_currencies);
            case BOND:
                return context.getString(R.string.web_bonds);
            case CURRENCY:
                return context.getString(R.string.web_currencies);
            case INDEX:
                return context.getString(R.string.web_indices);
        }

        return "";
    }

    public String getBnShortName() {
        // Upper-cases with the default locale; null is returned as null.
        return bnShortName != null ? bnShortName.toUpperCase() : bnShortName;
    }

    public String getDescription(final Context context) {
        // Joins the type label with the ISIN and the WKN, each prefixed by a middle dot and left
        // out when null. For a stock with an ISIN and no WKN, this gives the stock label, a dot
        // and the ISIN.
        return getTypeName(context) + (this.isin != null ? " · " + this.isin : "") + (this.wkn != null ? " · " + this.wkn : "");
    }

    @Override
    public int getId() {
        return id;
    }

    public String getIsin() {
        return isin;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * INDEX and CURRENCY use fixed steps of 0.5 and 0.00005; every other type asks the quote,
     * which is a new empty Quote when none is set.
     */
    public double getMaxNegativeQuote() {
        switch (getType()) {
            case INDEX:
                return -.5;
            case CURRENCY:
                return -.00005;
            default:
                return getQuote().getMaxNegativeQuote();
        }
    }

    public double getMinPositiveQuote() {
        switch (getType()) {
            case INDEX:
                return .5;
            case CURRENCY:
                return .00005;
            default:
                return getQuote().getMinPositiveQuote();
        }
    }

    public String getName() {
        return name != null ? name.toUpperCase() : name;
    }

    public Quote getQuote() {
        // A null quote yields a new empty Quote on every call, so changes made to the returned
        // object are not kept.
        return quote == null ? new Quote() : quote;
    }

    /**
     * An index shows no decimals and a currency shows four; other types take the digit count from
     * the quote.
     */
    public int getQuoteDigits() {
        switch (getType()) {
            case INDEX:
                return 0;
            case CURRENCY:
                return 4;
            default:
                return getQuote().getDigits();
        }
    }

    /**
     * Without an ISIN the generic message is used; with an ISIN, certificates and warrants use the
     * derivative message and every other type uses the ISIN message. The placeholders %type%,
     * %isin% (lower-cased, empty when null), %id% and %tracking% are then replaced, with the
     * tracking text's own %campaign% filled first.
     */
    @Override
    public String getShareMessage(final Context context) {
        String pattern = context.getString(R.string.instrument_share_message);
        if (this.isin != null) {
            final Type type = getType();
            pattern = type == Type.CERTIFICATE || type == Type.WARRANT
                    ? context.getString(R.string.instrument_derivative_share_message)
                    : context.getString(R.string.instrument_isin_share_message);
        }

        return pattern
                .replace("%type%", getWebTypeName(context))
                .replace("%isin%", this.isin != null ? this.isin.toLowerCase() : "")
                .replace("%id%", String.valueOf(id))
                .replace("%tracking%", context.getString(R.string.link_tracking_pattern).replace("%campaign%", "Wertpapier"));
    }

    public String getShortName() {
        return shortName != null ? shortName.toUpperCase() : shortName;
    }

    /**
     * Prefers bnShortName, then shortName, then name, each upper-cased. With bnShortName null and
     * shortName abc the result is ABC, and it is null only when all three are null.
     */
    public String getShortestName() {
        return bnShortName != null
                ? getBnShortName()
                : shortName != null
                ? getShortName()
                : getName();
    }

    public InstrumentStatistics getStatistics() {
        // As with getQuote, a null value gives a new empty object on each call.
        return statistics == null ? new InstrumentStatistics() : statistics;
    }

    public String getTypeName(final Context context) {
        return getTypeName(context, getType());
    }

    public Type getType() {
        // Writes STOCK back into the field when it is null, so a plain read has a side effect. The
        // type value that hashCode reads changes from null to STOCK after the first call.
        return type = type == null ? Type.STOCK : type;
    }

    public String getWebTypeName(final Context context) {
        return getWebTypeName(context, getType());
    }

    public String getWkn() {
        return wkn;
    }

    @Override
    public int hashCode() {
        // Combines all eleven fields, so the contents of quote and statistics count too; it reads
        // the raw type field, not getType.
        return Objects.hash(id, name, shortName, bnShortName, isin, wkn, type, quote, logoUrl, isWatchlistInstrument, statistics);
    }

    public boolean isTradeable() {
        // Stocks, bonds, funds, certificates and warrants are tradeable; a null type counts as
        // STOCK through getType.
        return getType() == Type.STOCK
                || getType() == Type.BOND
                || getType() == Type.FUND
                || getType() == Type.CERTIFICATE
                || getType() == Type.WARRANT;
    }

    public boolean isValid() {
        return id != 0;
    }

    public boolean isWatchlistInstrument() {
        return isWatchlistInstrument;
    }

    public void setBnShortName(final String bnShortName) {
        this.bnShortName = bnShortName;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setIsin(final String isin) {
        this.isin = isin;
    }

    public void setLogoUrl(final String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setQuote(final Quote quote) {
        this.quote = quote;
    }

    public void setShortName(final String shortName) {
        this.shortName = shortName;
    }

    public void setStatistics(final InstrumentStatistics statistics) {
        this.statistics = statistics;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public void setWatchlistInstrument(final boolean watchlistInstrument) {
        isWatchlistInstrument = watchlistInstrument;
    }

    public void setWkn(final String wkn) {
        this.wkn = wkn;
    }

    /**
     * Index values get 0 digits and currencies 4. Any other or null type uses 4 digits below 1 and
     * 2 from 1 upwards, so 0.85 gives 4 and 12.3 gives 2.
     */
    public static int getQuoteDigits(final Type type, final double quoteValue) {
        if (type != null) {
            switch (type) {
                case INDEX:
                    return 0;
                case CURRENCY:
                    return 4;
            }
        }

        return quoteValue < 1 ? 4 : 2;
    }

    /**
     * The Json names map lower-case API values to constants; UNKNOWN has none.
     */
    public enum Type {
        @Json(name = "bond") BOND,
        @Json(name = "commodity") COMMODITY,
        @Json(name = "currency") CURRENCY,
        @Json(name = "cryptocurrency") CRYPTO_CURRENCY,
        @Json(name = "certificate") CERTIFICATE,
        @Json(name = "warrant") WARRANT,
        @Json(name = "fund") FUND,
        @Json(name = "index") INDEX,
        @Json(name = "stock") STOCK,
        UNKNOWN;

        /**
         * Matches the same lower-case names case-sensitively; null, Stock or any other unmatched
         * text gives UNKNOWN.
         */
        public static Type from(final String name) {
            if (name != null) {
                switch (name) {
                    case "commodity":
                        return COMMODITY;
                    case "bond":
                        return BOND;
                    case "fund":
                        return FUND;
                    case "index":
                        return INDEX;
                    case "stock":
                        return STOCK;
                    case "currency":
                        return CURRENCY;
                    case "warrant":
                        return WARRANT;
                    case "cryptocurrency":
                        return CRYPTO_CURRENCY;
                    case "certificate":
                        return CERTIFICATE;
                }
            }

            return UNKNOWN;
        }
    }
}
