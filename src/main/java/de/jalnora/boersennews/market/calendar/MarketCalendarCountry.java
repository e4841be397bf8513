/*
 * Holds one country's entry for a market calendar day: ISO code, display name, flag image URL and
 * trading availability. It is a Parceler bean, filled either through direct field access or
 * through its setters, and the enum's Moshi @Json names map incoming JSON strings to constants.
 * The nested Availability enum turns its state into a color, an icon drawable and a localized
 * label that the list rows display.
 */
package de.jalnora.boersennews.market.calendar;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class MarketCalendarCountry {

    /**
     * Maps the JSON strings "open", "closed" and "partiallyOpen" to constants. Each helper below
     * reaches OPEN through its default branch, so any constant without its own case renders like
     * OPEN.
     */
    enum Availability {
        @Json(name="open") OPEN,
        @Json(name="closed") CLOSED,
        @Json(name="partiallyOpen") PARTIALLY_OPEN;

        public int getColor(Context context) {
            final int colorId;
            switch (this) {
                case CLOSED:
                    colorId = R.color.negative;
                    break;
                case PARTIALLY_OPEN:
                    colorId = R.color.informative_icon;
                    break;
                default:
                    colorId = R.color.positive;
            }
            // ContextCompat resolves the resource against the given context, so the result is a
            // packed color int, not a resource id.
            return ContextCompat.getColor(context, colorId);
        }

        /**
         * Returns a drawable resource id rather than a loaded image; the country row passes it to
         * Picasso and tints it with getColor's result.
         */
        public int getIcon() {
            final int iconId;
            switch (this) {
                case CLOSED:
                    iconId = R.drawable.cancel_black;
                    break;
                case PARTIALLY_OPEN:
                    iconId = R.drawable.clock_dotted_black;
                    break;
                default:
                    iconId = R.drawable.check_circle_black;
            }
            return iconId;
        }

        public String getText(Context context) {
            final String text;
            switch (this) {
                case CLOSED:
                    text = context.getString(R.string.market_calendar_country_closed);
                    break;
                case PARTIALLY_OPEN:
                    text = context.getString(R.string.market_calendar_country_partially_open);
                    break;
                default:
                    text = context.getString(R.string.market_calendar_country_open);
            }
            return text;
        }
    }

    String name;
    String iso;
    /**
     * Defaults to OPEN when nothing is assigned, so a country parsed without an availability value
     * still gets an icon, color and label.
     */
    Availability availability = Availability.OPEN;
    String flagUrl;

    public Availability getAvailability() {
        return availability;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getIso() {
        return iso;
    }

    public String getName() {
        return name;
    }

    public boolean hasFlagUrl() {
        // When this is false, the country row hides its flag view instead of loading an image.
        return flagUrl != null;
    }

    @Override
    public int hashCode() {
        // The hash covers all four fields, so changing any of them changes the value.
        return Objects.hash(name, iso, flagUrl, availability);
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public void setName(String name) {
        this.name = name;
    }

}
