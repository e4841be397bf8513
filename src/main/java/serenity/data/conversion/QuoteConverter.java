/*
 * Chooses how many decimals a quote is shown with: 4 for values below 1 or of type "currency", 0
 * for "index", and 2 otherwise. Null and the text "null" are returned unchanged.
 */
package serenity.data.conversion;

public class QuoteConverter
{
    public static String format(String value, String type)
    {
        if(value != null && !value.equals("null"))
        {
            int decimals = 2;

            // The value is parsed before the type is checked, so non-numeric text throws
            // NumberFormatException; "0.5" of any type gets 4 decimals.
            if(Double.parseDouble(value) < 1 || type.equals("currency"))
            {
                decimals = 4;
            }
            else if(type.equals("index"))
            {
                decimals = 0;
            }

            value = NumberConverter.format(value, decimals);
        }

        return value;
    }
}
