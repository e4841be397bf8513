/*
 * Exposes a one-based list slot for ads that choose their placement.
 */
package de.jalnora.boersennews.ad.remote;

public interface PositionedAd {
    int getPosition();
}
