/*
 * Derives label colors from a base color by putting a fixed alpha byte in front of the RGB digits
 * of its hex form. Background uses a light, translucent alpha, outline a nearly opaque one and the
 * picker one in between. The int overloads first turn the color into hex with the inherited
 * hex(int) and reuse the string versions. Each int-returning method parses the prefixed string
 * back with intColor.
 */
package de.jalnora.boersennews.market.watchlist.label;

import android.content.Context;

import com.galdato.serenity4.view.color.ColorConverter;

import de.jalnora.boersennews.R;

public class LabelColorConverter extends ColorConverter {

    public static final String BACKGROUND_ALPHA = "66";

    public static final String OUTLINE_ALPHA = "EE";

    public static final String PICKER_ALPHA = "BB";

    public LabelColorConverter(Context context) {
        super(context);
    }

    public static LabelColorConverter with(Context context) {
        return new LabelColorConverter(context);
    }

    public int background(String colorHex) {
        return intColor(backgroundHex(colorHex));
    }

    // Prefixes the hex color with the alpha channel
    public String backgroundHex(String colorHex) {
        // Example: if hex gives "#3366CC", the result is "#663366CC", an ARGB string with alpha
        // 0x66. The replace expects a single "#" at the start of the string from hex.
        return hex(colorHex).replace("#", "#" + BACKGROUND_ALPHA);
    }

    @Override
    public int defaultColor() {
        // Here intColor gets a color resource id, not a hex string as in the methods above.
        return intColor(R.color.default_label);
    }

    public int outline(String colorHex) {
        return intColor(outlineHex(colorHex));
    }

    public String outlineHex(String colorHex) {
        return hex(colorHex).replace("#", "#" + OUTLINE_ALPHA);
    }

    public int picker(String colorHex) {
        return intColor(pickerHex(colorHex));
    }

    public String pickerHex(String colorHex) {
        return hex(colorHex).replace("#", "#" + PICKER_ALPHA);
    }

    public int background(int color) {
        return intColor(backgroundHex(color));
    }

    public String backgroundHex(int color) {
        return backgroundHex(hex(color));
    }

    public int outline(int color) {
        return intColor(outlineHex(color));
    }

    public String outlineHex(int color) {
        return outlineHex(hex(color));
    }

    public int picker(int color) {
        return intColor(pickerHex(color));
    }

    public String pickerHex(int color) {
        return pickerHex(hex(color));
    }

}
