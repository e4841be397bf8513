/*
 * Maps an Instrument.Type to a string resource id used for the ad banner unit. Seven market types
 * each get their own resource, and every other type shares ad_banner_other.
 */
package de.jalnora.boersennews.ad.banner;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

public class InstrumentTypeMapper {

    /**
     * Creates a new, stateless instance on each call.
     */
    public static InstrumentTypeMapper get() {
        return new InstrumentTypeMapper();
    }

    public int getAdBannerUnitIdString(Instrument.Type type) {
        int result;

        // A null type throws a NullPointerException here, because switching on an enum
        // dereferences it.
        switch (type) {
            case STOCK:
                result = R.string.ad_banner_market_stock;
                break;
            case INDEX:
                result = R.string.ad_banner_market_index;
                break;
            case FUND:
                result = R.string.ad_banner_market_fund;
                break;
            case COMMODITY:
                result = R.string.ad_banner_market_commodity;
                break;
            case BOND:
                result = R.string.ad_banner_market_bond;
                break;
            case CURRENCY:
                result = R.string.ad_banner_market_currency;
                break;
            case CRYPTO_CURRENCY:
                result = R.string.ad_banner_market_crypto_currency;
                break;
            // Covers any other enum constant, so the method always returns a valid resource id.
            default:
                result = R.string.ad_banner_other;
                break;
        }

        return result;
    }
}
