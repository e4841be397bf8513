/*
 * Static helpers that scale raw numeric strings into thousand, million or billion units for
 * display and pick the matching German unit suffix. getDimensionDecimal and getDimensionUnit use
 * the same thresholds, so a divisor from one matches the suffix from the other.
 * getDimensionFormatedByDimensionDecimal then divides by a divisor chosen that way.
 */
package de.jalnora.boersennews.market.stock.detail.format;

import serenity.data.conversion.NumberConverter;

public class Format {

    public static final int MIO = 1000000;
    public static final int TSD = 1000;
    public static final int MRD = 1000000000;

    public static String number(String number, int precision) {

        double dividedNumber = Double.valueOf(number);
        // Values of one billion or more are shown in billions, all others in millions; e.g.
        // "2500000000" gives 2.5 and "750000" gives 0.75 before formatting.
        int dimension = (dividedNumber >= MRD ? MRD : MIO);
        double dividedNumberFormat = Double.valueOf(number) != 0 ? (Double.valueOf(number) / dimension) : 0.0;

        return String.valueOf(NumberConverter.format(dividedNumberFormat, precision));
    }

    public static String getDimensionFormatedByDimensionDecimal(String number, int precision, int dimensionDecimal, boolean addUnit) {

        Double numberFormat = Double.valueOf(number);
        String unit = "";
        String dividedNumberFormat = "";
        // Only the three unit constants are matched. With addUnit set, the suffix follows the
        // number; e.g. "3400000" with MIO yields the formatted 3.4 followed by " Mio.".
        if (dimensionDecimal == MRD) {
            dividedNumberFormat = String.valueOf(numberFormat / MRD);
            unit = " Mrd.";
        } else if (dimensionDecimal == MIO) {
            dividedNumberFormat = String.valueOf(numberFormat / MIO);
            unit = " Mio.";
        } else if (dimensionDecimal == TSD) {
            dividedNumberFormat = String.valueOf(numberFormat / TSD);
            unit = " Tsd.";
        }

        unit = (addUnit) ? unit : "";

        return String.valueOf(NumberConverter.format(dividedNumberFormat, precision)) + unit;
    }

    public static int getDimensionDecimal(String number) {

        Double numberFormat = Double.valueOf(number);
        // Stays -1 for values of 999 or less, negatives included.
        int dimension = -1;
        if (numberFormat > 999999999)
            dimension = MRD;
        else if (numberFormat > 999999)
            dimension = MIO;
        else if (numberFormat > 999)
            dimension = TSD;

        return dimension;
    }

    public static String getDimensionUnit(String number) {

        Double numberFormat = Double.valueOf(number);
        String unit = "";
        if (numberFormat > 999999999)
            unit = " Mrd.";
        else if (numberFormat > 999999)
            unit = " Mio.";
        else if (numberFormat > 999)
            unit = " Tsd.";


        return unit;
    }


}
