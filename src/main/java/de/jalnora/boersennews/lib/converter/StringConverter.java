package de.jalnora.boersennews.lib.converter;

public class StringConverter {

    public static String specialChars(String text) {
        // Only the exact upper case form is replaced; "&amp;" stays as it is.
        text = text.replace("&AMP;", "&");
        return text;
    }
}
