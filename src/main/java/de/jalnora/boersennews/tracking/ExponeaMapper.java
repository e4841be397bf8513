/*
 * Turns a market category or an instrument type into tracking Props that carry German category
 * labels. The two overloads give matching kinds the same labels. GERMANY, EUROPE, WORLD and STOCK
 * set both level 1 and level 2 to "Aktien", the other listed kinds set only level 1, and any other
 * value returns Props holding only the app name.
 */
package de.jalnora.boersennews.tracking;

import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.instrument.Instrument;

public class ExponeaMapper {

    /**
     * The three regional stock markets share one label, so tracked events cannot tell them apart.
     */
    public static Props getProps(MarketCategory.Name marketName) {
        switch (marketName) {
            case GERMANY:
            case EUROPE:
            case WORLD:
                return Props.create().level1("Aktien").level2("Aktien");
            case COMMODITY:
                return Props.create().level1("Rohstoffe");
            case CRYPTO_CURRENCY:
                return Props.create().level1("Crypto");
            case BOND:
                return Props.create().level1("Anleihen");
            case FUND:
                return Props.create().level1("Fonds");
            case CURRENCY:
                return Props.create().level1("Devisen");
            default:
                return Props.create();
        }
    }

    public static Props getProps(Instrument.Type instrumentType) {
        switch (instrumentType) {
            case STOCK:
                return Props.create().level1("Aktien").level2("Aktien");
            case COMMODITY:
                return Props.create().level1("Rohstoffe");
            case CRYPTO_CURRENCY:
                return Props.create().level1("Crypto");
            case BOND:
                return Props.create().level1("Anleihen");
            case FUND:
                return Props.create().level1("Fonds");
            case CURRENCY:
                return Props.create().level1("Devisen");
            default:
                return Props.create();
        }
    }
}
