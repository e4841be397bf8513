/*
 * Formats amounts as currency for the device's default locale. When the currency code is null or
 * unknown, it falls back to a plain grouped number followed by the code. Every call builds its own
 * NumberFormat, so instances share no state.
 */
package com.galdato.serenity4.converter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyConverter {
    
    public static CurrencyConverter get() {
        return new CurrencyConverter();
    }
    
    public String format(double number, String currencyCode, int fractionDigits) {
        
        String formattedNumber = "";
        
        try {
            
            NumberFormat format = NumberFormat.getCurrencyInstance();
            
            format.setGroupingUsed(true);
            format.setMinimumFractionDigits(fractionDigits);
            format.setMaximumFractionDigits(fractionDigits);
            // Currency.getInstance throws for a null or unknown code, which sends control to the
            // plain-number branch below.
            format.setCurrency(Currency.getInstance(currencyCode));
            // HALF_UP rounds .5 away from zero: 2.5 with 0 fraction digits gives 3, where the
            // default HALF_EVEN would give 2.
            format.setRoundingMode(RoundingMode.HALF_UP);

            formattedNumber = format.format(number);
            
        } catch(Exception e) {
            
            NumberFormat format = NumberFormat.getNumberInstance();
            
            format.setGroupingUsed(true);
            format.setMinimumFractionDigits(fractionDigits);
            format.setMaximumFractionDigits(fractionDigits);
            format.setRoundingMode(RoundingMode.HALF_UP);
            
            // Example: 1234.5 with code "ABCD" and 2 digits gives "1,234.50 ABCD" in an English
            // locale. A null code gives just the number.
            formattedNumber = format.format(number) + (currencyCode != null ? (" " + currencyCode) : "");
            
        }
        
        return formattedNumber;
        
    }
    
    public String getSymbol(String currencyCode) {
        
        String symbol = currencyCode;
        
        try {
            // The symbol depends on the default locale. For a null or unknown code, the code
            // itself is returned unchanged.
            symbol = Currency.getInstance(currencyCode).getSymbol();
        } catch (Exception e) {
            //ignore
        }
        
        return symbol;
        
    }
    
    public String format(long number, String currencyCode) {
        
        String formattedNumber = "";
        
        try {
            
            NumberFormat format = NumberFormat.getCurrencyInstance();
            
            format.setGroupingUsed(true);
            // Lowering the maximum to 0 also lowers any larger minimum, so the result never shows
            // fraction digits.
            format.setMaximumFractionDigits(0);
            format.setCurrency(Currency.getInstance(currencyCode));
            format.setRoundingMode(RoundingMode.HALF_UP);

            formattedNumber = format.format(number);
            
        } catch(Exception e) {
            
            NumberFormat format = NumberFormat.getNumberInstance();
            
            format.setGroupingUsed(true);
            format.setMaximumFractionDigits(0);
            format.setRoundingMode(RoundingMode.HALF_UP);
            
            formattedNumber = format.format(number) + (currencyCode != null ? (" " + currencyCode) : "");
            
        }
        
        return formattedNumber;
        
    }
    
}
