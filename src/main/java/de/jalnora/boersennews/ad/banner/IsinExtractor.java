/*
 * Joins the ISINs of a list of instruments into one comma-separated string, e.g. two instruments
 * with ISINs A and B give "A,B", and an empty list gives "".
 */
package de.jalnora.boersennews.ad.banner;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.List;

public class IsinExtractor {

    public static IsinExtractor get() {
        return new IsinExtractor();
    }

    public String getIsinCsvString(List<Instrument> instruments) {
        StringBuilder result = new StringBuilder();

        for (Instrument instrument : instruments) {
            // A comma is added only once something has already been appended, so the result has no
            // leading comma.
            result.append(result.length() > 0 ? "," : "");
            result.append(instrument.getIsin());
        }

        return result.toString();
    }
}
