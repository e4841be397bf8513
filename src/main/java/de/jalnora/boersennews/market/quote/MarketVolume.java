/*
 * Holds a running volume total for one currency, which addVolume adds onto. hashCode combines
 * currency and volume, so it changes whenever either one is modified.
 */
package de.jalnora.boersennews.market.quote;

import java.util.Objects;

public class MarketVolume {

    String currency;

    double volume;

    public void addVolume(final double volume) {
        this.volume += volume;
    }

    public String getCurrency() {
        return currency;
    }

    public double getVolume() {
        return volume;
    }

    @Override
    public int hashCode() {
        return Objects.hash(currency, volume);
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setVolume(final double volume) {
        this.volume = volume;
    }
}
