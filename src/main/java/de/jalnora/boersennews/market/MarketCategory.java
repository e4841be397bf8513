/*
 * Names the market categories and resolves their display titles from string resources.
 */
package de.jalnora.boersennews.market;

import android.content.Context;

import de.jalnora.boersennews.R;

public class MarketCategory {

    /**
     * Used directly as chip tags by MarketContainerFragment, which picks the fragment for each
     * constant.
     */
    public enum Name {
        OVERVIEW,
        GERMANY,
        EUROPE,
        WORLD,
        BOND,
        STATE_BOND,
        COMMODITY,
        CURRENCY,
        FUND,
        CRYPTO_CURRENCY,
        BLOCK_CHAIN_STOCK
        ;

        /**
         * OVERVIEW and CRYPTO_CURRENCY use shorter strings; every other name reuses getTitle, so
         * GERMANY gives the same text from both methods.
         */
        public String getShortTitle(Context context) {
            switch(this) {
                case OVERVIEW: {
                    return context.getString(R.string.overview);
                }
                case CRYPTO_CURRENCY: {
                    return context.getString(R.string.crypto_currencies_short);
                }
                default: {
                    return getTitle(context);
                }
            }
        }

        /**
         * Each of the eleven constants has its own case, so the null default is only reached by a
         * constant that has no case here.
         */
        public String getTitle(Context context) {
            switch(this) {
                case OVERVIEW: {
                    return context.getString(R.string.market_overview);
                }
                case GERMANY: {
                    return context.getString(R.string.germany_market);
                }
                case EUROPE: {
                    return context.getString(R.string.europe_market);
                }
                case WORLD: {
                    return context.getString(R.string.world_market);
                }
                case BOND: {
                    return context.getString(R.string.bond_market);
                }
                case STATE_BOND: {
                    return context.getString(R.string.state_bond_market);
                }
                case COMMODITY: {
                    return context.getString(R.string.commodity_market);
                }
                case CURRENCY: {
                    return context.getString(R.string.currency_market);
                }
                case FUND: {
                    return context.getString(R.string.fund_market);
                }
                case CRYPTO_CURRENCY: {
                    return context.getString(R.string.crypto_currency_market);
                }
                case BLOCK_CHAIN_STOCK: {
                    return context.getString(R.string.block_chain_stock_market);
                }
                default: {
                    return null;
                }
            }
        }
    }
}
