/*
 * Formats numbers with the default locale's NumberFormat, which includes grouping separators, to a
 * fixed count of decimals, optionally adding a unit after a space. All overloads end in
 * format(Double, int, String). The String overloads parse the text first; only the three-argument
 * one falls back to the original text when parsing fails.
 */
package serenity.data.conversion;

import java.text.NumberFormat;

public class NumberConverter
{
    public static String format(String str)
    {
        return format(str, 0);
    }

    public static String format(int value)
    {
        return format(Double.valueOf(value), 0);
    }

    public static String format(Double value)
    {
        return format(value, 0);
    }

    public static String format(String str, int decimals)
    {
        return format(str, decimals, null);
    }

    public static String format(Double value, int decimals)
    {
        return format(value, decimals, null);
    }

    public static String format(String str, int decimals, String sign)
    {
        String formatted = null;

        try
        {
            Double value = Double.valueOf(str);

            formatted = format(value, decimals, sign);
        }
        catch(Exception e)
        {
            // Unparseable text, null included, is returned as given.
            formatted = str;
        }

        return formatted;
    }

    public static String format(Double value, String sign)
    {
        return format(value, 0, sign);
    }

    public static String format(Double value, int decimals, String sign)
    {
        // A null value or NaN is formatted as 0.
        if(value == null || value.isNaN() == true)
        {
            value = 0.0d;
        }

        NumberFormat format = NumberFormat.getInstance();

        // Setting the minimum and maximum to the same value fixes the decimals; for example,
        // 1234.5 with 2 decimals and sign "EUR" gives "1,234.50 EUR" in an English locale.
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);

        String formatted = format.format(value);

        return addTrailingSign(formatted, sign);
    }

    public static String format(String str, String sign)
    {
        // There is no fallback here: text that cannot be parsed throws NumberFormatException to
        // the caller.
        Double value = Double.valueOf(str);

        return format(value, sign);
    }

    public static String addTrailingSign(String str, String sign)
    {
        return sign != null ? str + " " + sign : str;
    }

    public static Double round(Double value, int decimals)
    {
        double multiplier = decimals == 0 ? 1.0d : Math.pow(10d, decimals);
        // For example, 1.26 with 1 decimal becomes round(12.6) = 13, divided by 10 gives 1.3.
        double rounded = Math.round(value * multiplier) / multiplier;

        return rounded;
    }
}
