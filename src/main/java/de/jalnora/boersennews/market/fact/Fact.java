/*
 * Builds display rows for market facts. Each row is either a labelled key with a formatted value
 * string, or a single free-text line. Static factories format numbers through the shared
 * CurrencyConverter and NumberConverter and put "-" in place of a zero, null or empty value.
 * FactViewHolder and FactDiff then read the result through the getters.
 */
package de.jalnora.boersennews.market.fact;

import android.content.Context;

import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;

import de.jalnora.boersennews.market.derivative.KeyValue;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class Fact {
    /**
     * Label of a key/value row; null for text-only facts, which makes hasKeyValue false.
     */
    String key;
    /**
     * Free text of a single-line row; only withText sets it.
     */
    String text;
    /**
     * Already formatted display string, not a raw number; the factories store "-" here for a zero
     * or missing input.
     */
    String value;

    /**
     * Uses the translated key, not the raw one, and goes through the string overload of withValue,
     * so a null or empty value becomes "-".
     */
    public static Fact fromKeyValue(KeyValue keyValue) {
        return Fact.withValue(keyValue.getTranslatedKey(), keyValue.getValue());
    }

    public static List<Fact> fromKeyValueList(List<KeyValue> keyValueList) {
        List<Fact> factList = new ArrayList<>();
        for (KeyValue keyValue : keyValueList) {
            factList.add(Fact.fromKeyValue(keyValue));
        }
        return factList;
    }

    public static Fact withCurrency(String key, double value, String isoCode) {
        Fact fact = new Fact();
        fact.key = key;
        // Always two decimals in the given ISO currency; an amount of exactly 0 shows as "-".
        fact.value = (value == 0) ? "-" : CurrencyConverter.get().format(value, isoCode, 2);
        return fact;
    }

    public static Fact withPercentage(String key, double value, int decimals) {
        Fact fact = new Fact();
        fact.key = key;
        fact.value = (value == 0) ? "-" : NumberConverter.get().formatPercentage(value, decimals);
        return fact;
    }

    /**
     * Every %value% in format is replaced with the shortened number; for example, format "%value%
     * Stk." with 1500 puts the shortened text of 1500 before " Stk.".
     */
    public static Fact withShortValue(Context context, String key, String format, double value, int decimals) {
        Fact fact = new Fact();
        fact.key = key;
        fact.value = (value == 0) ? "-" : format.replace("%value%", NumberConverter.get().shorten(context, value, decimals));
        return fact;
    }

    /**
     * Long counterpart of the overload above, with the same zero check and placeholder
     * substitution.
     */
    public static Fact withShortValue(Context context, String key, String format, long value, int decimals) {
        Fact fact = new Fact();
        fact.key = key;
        fact.value = (value == 0) ? "-" : format.replace("%value%", NumberConverter.get().shorten(context, value, decimals));
        return fact;
    }

    /**
     * Key and value stay null, so hasText is true and the view holder shows only the text row.
     */
    public static Fact withText(String text) {
        Fact fact = new Fact();
        fact.text = text;
        return fact;
    }

    public static Fact withValue(String key, double value, int decimals) {
        Fact fact = new Fact();
        fact.key = key;
        fact.value = (value == 0) ? "-" : NumberConverter.get().format(value, decimals);
        return fact;
    }

    /**
     * Takes no decimal count; NumberConverter's plain format fills the %value% placeholder.
     */
    public static Fact withValue(String key, String format, double value) {
        Fact fact = new Fact();
        fact.key = key;
        fact.value = (value == 0) ? "-" : format.replace("%value%", NumberConverter.get().format(value));
        return fact;
    }

    public static Fact withValue(String key, int value) {
        Fact fact = new Fact();
        fact.key = key;
        fact.value = (value == 0) ? "-" : String.valueOf(value);
        return fact;
    }

    public static Fact withValue(String key, String value) {
        Fact fact = new Fact();
        fact.key = key;
        // Both null and "" become "-", so a fact from this overload never has a null value.
        fact.value = (value == null || value.length() == 0) ? "-" : value;
        return fact;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    /**
     * False for facts from withText, since they carry neither key nor value.
     */
    public boolean hasKeyValue() {
        return key != null && value != null;
    }

    public boolean hasText() {
        return text != null;
    }

    /**
     * Combines all three fields; FactDiff hashes the same fields, in key, text, value order.
     */
    @Override
    public int hashCode() {
        return Objects.hash(text, key, value);
    }
}
