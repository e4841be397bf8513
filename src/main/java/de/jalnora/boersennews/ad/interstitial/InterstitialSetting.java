/*
 * Read-only holder of the interstitial settings: the cap in seconds and the enabled flag, both
 * returned unchanged by the getters.
 */
package de.jalnora.boersennews.ad.interstitial;

/**
 * Interstitial part of the ad settings. The frequency cap is the time in seconds an interstitial
 * stays capped after one was shown.
 */
public class InterstitialSetting {
    int frequencyCap;
    boolean isEnabled;

    public int getFrequencyCap() {
        return frequencyCap;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
