/*
 * Formats market values for display through NumberConverter: quotes with an optional unit,
 * figures, volumes, counts and relative performance. It also maps a performance value to a colour.
 * Negative numbers get a space after the minus sign. Performance gets an explicit plus sign and a
 * percent sign, with its sign and colour taken from the value rounded to two decimals.
 */
package de.jalnora.boersennews.market;

import android.content.Context;

import de.jalnora.boersennews.R;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.NumberConverter;

public class MarketValueFormatter {

    public static final int RELATIVE_PERFORMANCE_DECIMALS = 2;
    public static final int ZERO_DIGIT = 0;
    public static final int SINGLE_DIGIT = 1;
    public static final int DOUBLE_DIGIT = 2;
    public static final int FOUR_DIGIT = 4;

    public String formatQuote(Double value, int numberOfDecimals) {
        return formatQuote(value, numberOfDecimals, null);
    }

    public String formatQuote(Double value, int numberOfDecimals, String unit) {
        if (value != null) {
            // format the quote, with the unit if one is given.
            String convertedValue;
            // The literal text "null", which optString returns for a JSON null, also counts as no
            // unit.
            if (unit == null || unit.equals("null") || unit.equals("")) {
                convertedValue = NumberConverter.format(value.toString(),
                        numberOfDecimals);
            } else {
                convertedValue = NumberConverter.format(value.toString(),
                        numberOfDecimals, unit);
            }

            // Every minus sign gets a space after it, so a negative quote reads "- " before its
            // digits.
            convertedValue = convertedValue.replace("-", "- ");
            return convertedValue;
        } else {
            return "";
        }
    }

    public String formatQuoteUnit(String quoteUnit) {
        if (quoteUnit != null) {
            // A null from toSymbol means no symbol is known, so the raw unit is shown instead.
            String currencySymbol = CurrencyConverter.toSymbol(quoteUnit);

            if (currencySymbol != null) {
                return currencySymbol;
            } else {
                return quoteUnit;
            }
        } else {
            return "";
        }
    }

    public String formatFigures(Double value) {
        return NumberConverter.format(value.toString(), DOUBLE_DIGIT);
    }

    public String formatVolume(Double value) {
        return NumberConverter.format(value.toString(), ZERO_DIGIT);
    }

    public Double shortenVolume(Double volume) {
        // Above one million the value is divided by 1e6, and getVolumeUnit uses the same
        // threshold: 2500000 gives 2.5 with "Mio.", while exactly 1e6 stays as it is.
        if (volume > 1e6) {
            return volume / 1e6;
        } else {
            return volume;
        }
    }

    public String getVolumeUnit(Double volume) {
        if (volume > 1e6) {
            return "Mio.";
        } else {
            return "";
        }
    }

    public String formatCount(Double value) {
        return NumberConverter.format(value, ZERO_DIGIT);
    }

    public String formatPerformanceRelative(Double performance) {
        // The sign comes from the rounded value: -0.004 rounds to zero, so no sign spacing and no
        // plus sign are added.
        double rounded = NumberConverter.round(performance, RELATIVE_PERFORMANCE_DECIMALS);
        String formatted = NumberConverter.format(performance, RELATIVE_PERFORMANCE_DECIMALS);
        if (rounded < 0) {
            formatted = formatted.replace("-", "- ");
        } else if (rounded > 0) {
            formatted = "+ " + formatted;
        }
        // A tiny negative such as -0.004 may format as "-0,00"; it is shown as a plain zero
        // instead.
        if (formatted.equals("-0,00")) {
            formatted = "0,00";
        }
        return formatted + " %";
    }

    public int getPerformanceColor(Context context, Double performance) {
        double rounded = NumberConverter.round(performance, RELATIVE_PERFORMANCE_DECIMALS);
        int colorRes;
        if (rounded < 0) {
            colorRes = R.color.negativeValuesColor;
        } else if (rounded > 0) {
            colorRes = R.color.positiveValuesColor;
        } else {
            colorRes = R.color.textColorBeta;
        }
        return context.getResources().getColor(colorRes);
    }
}
