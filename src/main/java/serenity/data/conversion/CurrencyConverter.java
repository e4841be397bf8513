/*
 * Maps between currency codes and display symbols using a small fixed table, and swaps a code
 * found in a text for its symbol. The table is rebuilt as a new HashMap on every call, so the
 * order in which entries are tried follows HashMap iteration order.
 */
package serenity.data.conversion;

import java.util.HashMap;
import java.util.Map;

public class CurrencyConverter
{
    public static String toSymbol(String currency)
    {
        // An unknown code gives null.
        return getCurrencySymbolMap().get(currency);
    }

    public static String toCurrency(String symbol)
    {
        String currency = null;

        // Each symbol in the table belongs to only one code, so at most one entry matches; with no
        // match the result is null.
        for(Map.Entry<String, String> entry : getCurrencySymbolMap().entrySet())
        {
            if(entry.getValue().equals(symbol))
            {
                currency = entry.getKey();
            }
        }

        return currency;
    }

    public static HashMap<String, String> getCurrencySymbolMap()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("POINTS", "Pkt.");
        map.put("EUR", "\u20AC");
        map.put("CHF", "CHF");
        map.put("USD", "$");
        map.put("USc", "USc");

        return map;
    }

    public static String replaceWithSymbol(String text)
    {
        for (Map.Entry<String, String> entry : getCurrencySymbolMap().entrySet())
        {
            // Only the first code found is replaced; for example, "12.50 EUR" becomes "12.50 €".
            // If a text holds several codes, the map's iteration order decides which one is
            // replaced.
            if (text.contains(entry.getKey()))
            {
                text = text.replace(entry.getKey(), entry.getValue());
                break;
            }
        }

        return text;
    }

    public static String toSymbolWithoutUnit(String text)
    {
        for (Map.Entry<String, String> entry : getCurrencySymbolMap().entrySet())
        {
            if (text.contains(entry.getKey()))
            {
                // The whole text is replaced by the symbol alone, so "12.50 EUR" gives "€". Text
                // without any known code is returned unchanged.
                text = entry.getValue();

                break;
            }
        }

        return text;
    }
}
