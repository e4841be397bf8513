package com.galdato.serenity4.view.color;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.ColorParser;

/**
 * Color converter provides functions to convert colors to HEX or Integer.
 */
public class ColorConverter {
    Context context;

    public ColorConverter(Context context) {
        // The application context is stored so a converter held longer than an activity does not
        // keep that activity alive.
        this.context = context.getApplicationContext();
    }

    public static ColorConverter with(Context context) {
        return new ColorConverter(context);
    }

    /**
     * Get default theme color.
     *
     * @return Default theme color.
     */
    public int defaultColor() {
        return intColor(R.color.text);
    }

    /**
     * Convert integer color to a string formatted in HEX (including the #), without alpha.
     *
     * @param color Integer based color.
     * @return Color in #RRGGBB format.
     */
    public String hex(int color) {
        // The mask drops alpha, and %06x pads with leading zeros, e.g. 0xFF00A0FF becomes
        // "#00a0ff".
        return "#" + String.format("%06x", color & 0xFFFFFF).toLowerCase();
    }

    /**
     * Get integer color from color resource ID.
     *
     * @param resId Color resource.
     * @return Integer color.
     */
    public int intColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Return the given hex string, or the default theme color in HEX when it is null.
     *
     * @param color #XRRGGBB formatted color or null.
     * @return Color in #XRRGGBB format.
     *         If the provided {@param color} is null, then the default theme color is returned.
     */
    public String hex(String color) {
        // A non-null value is returned as given, without checking its format.
        return color != null ? color : hex(defaultColor());
    }

    /**
     * Convert hex string to Integer color.
     *
     * @param value Integer as string or #XRRGGBB formatted color or null.
     * @return Integer color parsed from value or {@link #defaultColor()} on failure.
     */
    public int intColor(String value) {
        // Null or unparsable values fall back to the resolved R.color.text.
        return ColorParser.parseColor(value, defaultColor());
    }

    /**
     * Convert hex string to Integer color.
     *
     * @param value Integer as string or #XRRGGBB formatted color or null.
     * @param resId Fallback color resource ID if fail occurs during parsing.
     * @return Integer color parsed from value or integer color resolved from {@param resId}
     *         on failure.
     */
    public int intColor(String value, int resId) {
        // The fallback resource is resolved before parsing, even when the value parses
        // successfully.
        return ColorParser.parseColor(value, intColor(resId));
    }
}
