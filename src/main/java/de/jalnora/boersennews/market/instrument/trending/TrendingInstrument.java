/*
 * Holds one trending instrument's id, name and logo URL as a plain bean; getId returns the
 * instrument id, so any code that keys items by Identifiable id sees the instrument id.
 */
package de.jalnora.boersennews.market.instrument.trending;

import com.galdato.serenity4.model.Identifiable;

import java.util.Objects;

public class TrendingInstrument implements Identifiable {

    int instrumentId;

    String name;

    String logoUrl;

    @Override
    public int getId() {
        return getInstrumentId();
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    /**
     * Swaps one host name for another on every read and leaves the field untouched, so getLogoUrl
     * can differ from what setLogoUrl stored, while hasLogo checks the raw field; null stays null.
     */
    public String getLogoUrl() {
        return logoUrl != null ? logoUrl.replace("media-stage.dev.example", "media.example") : null;
    }

    public String getName() {
        return name;
    }

    public boolean hasLogo() {
        return logoUrl != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(instrumentId, name, logoUrl);
    }

    public void setInstrumentId(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
