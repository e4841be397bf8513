/*
 * Turns free text into a URL slug by spelling out German umlauts, stripping other accents and
 * joining the remaining letters and digits with hyphens.
 */
package com.galdato.serenity4.converter;

import java.text.Normalizer;
import java.util.Locale;

public class StringConverter {

    public static StringConverter get() {
        return new StringConverter();
    }

    /**
     * Text for a URL path, e.g. "Börse & Co." gives "boerse-co" (lowercase) or "Boerse-Co".
     */
    public String toSlug(String text, boolean lowercase) {
        if (text == null) {
            return "";
        }

        // Umlauts are spelled out before normalizing; NFD would otherwise split ä into a plus a
        // mark, giving a instead of ae.
        String slug = text
                .replace("ä", "ae").replace("ö", "oe").replace("ü", "ue")
                .replace("Ä", "Ae").replace("Ö", "Oe").replace("Ü", "Ue")
                .replace("ß", "ss");
        slug = Normalizer.normalize(slug, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        slug = slug.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-+|-+$", "");

        return lowercase ? slug.toLowerCase(Locale.ROOT) : slug;
    }
}
