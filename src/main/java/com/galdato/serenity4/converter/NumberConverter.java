/*
 * Turns numbers into locale-formatted strings and parses them back, building a fresh NumberFormat
 * with half-up rounding on every call, so the class keeps no state and get() just returns a new
 * instance. The shorten methods scale a value into thousands, millions or billions and hand it to
 * format(double, int), which fixes the fraction digits; the long overloads print no fractions.
 */
package com.galdato.serenity4.converter;

import android.content.Context;

import com.galdato.serenity4.R;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class NumberConverter
{
    public static NumberConverter get()
    {
        return new NumberConverter();
    }

    /**
     * With no digit limits set, the default number instance keeps at most three fraction digits,
     * so 1234.56789 prints as 1,234.568 in an English locale.
     */
    public String format(double number)
    {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();

        numberFormat.setGroupingUsed(true);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        return numberFormat.format(number);
    }

    /**
     * Takes a fraction, not a percent value: the percent instance multiplies by 100, so 0.1234
     * with one digit prints 12.3% in an English locale.
     */
    public String formatPercentage(double percentage, int digits)
    {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();

        percentFormat.setGroupingUsed(true);
        percentFormat.setMinimumFractionDigits(digits);
        percentFormat.setMaximumFractionDigits(digits);
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);

        return percentFormat.format(percentage);
    }

    public String shorten(Context context, long number)
    {
        return shorten(context, number, 0);
    }

    /**
     * Parsing follows the default locale and reads only the leading number, so "12abc" gives 12;
     * null or unparsable text gives 0 because every exception is swallowed.
     */
    public double toDouble(String number)
    {
        double numberDouble = 0;

        try
        {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();

            Number parsedNumber = numberFormat.parse(number);

            numberDouble = parsedNumber.doubleValue();
        }
        catch (Exception e)
        {
            // ignored
        }

        return numberDouble;
    }

    /**
     * Each step divides by 1000 and replaces the suffix, so 2500000 with one decimal becomes 2500,
     * then 2.5 with the short_million string. Magnitudes of a thousand billions or more stay in
     * billions, and values under 1000 get no suffix or space.
     */
    public String shorten(Context context, double number, int decimals)
    {
        String postfix = null;

        if (number >= 1000 || number <= -1000)
        {
            number = number / 1000;
            postfix = context.getString(R.string.short_thousand);
        }

        if (number >= 1000 || number <= -1000)
        {
            number = number / 1000;
            postfix = context.getString(R.string.short_million);
        }

        if (number >= 1000 || number <= -1000)
        {
            number = number / 1000;
            postfix = context.getString(R.string.short_billion);
        }

        return format(number, decimals) + (postfix != null ? (" " + postfix) : "");
    }

    public String format(double number, int decimals)
    {
        return format(number, decimals, true);
    }

    public String format(double number, int decimals, boolean groupingUsed)
    {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();

        numberFormat.setGroupingUsed(groupingUsed);
        // Equal minimum and maximum force exactly decimals digits, padding with zeros, so 3 with
        // two decimals prints 3.00.
        numberFormat.setMinimumFractionDigits(decimals);
        numberFormat.setMaximumFractionDigits(decimals);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        return numberFormat.format(number);
    }

    public String format(long number)
    {
        return format(number, true);
    }

    public String format(long number, boolean groupingUsed)
    {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();

        numberFormat.setGroupingUsed(groupingUsed);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        return numberFormat.format(number);
    }
}
