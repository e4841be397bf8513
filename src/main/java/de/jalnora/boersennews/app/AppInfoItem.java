/*
 * Serializable holder for app info settings: adFreeUntil and currentVersion as raw strings, a
 * nickname, and ten boxed Boolean ad and feature flags, each with a plain getter and setter.
 */
package de.jalnora.boersennews.app;

import java.io.Serializable;

public class AppInfoItem implements Serializable {

    /**
     * Kept as the raw response string; nothing in this class parses it into a date.
     */
    String adFreeUntil;
    String currentVersion;
    /**
     * The flags are boxed Booleans, so on an item not filled by AppInfoBuilder they start as null,
     * and unboxing a getter's result into boolean then throws NullPointerException. AppInfoBuilder
     * sets every flag from optBoolean, which yields false for a missing key.
     */
    Boolean breakingNewsEnabled;
    Boolean hotStocksEnabled;
    Boolean hotStocksClubEnabled;
    Boolean bondsEnabled;
    Boolean currenciesEnabled;
    Boolean cryptosEnabled;
    Boolean commoditiesEnabled;
    Boolean certificatesEnabled;
    /**
     * Comes from the response's showAds key; this class does not relate it to adFreeUntil, so both
     * must be checked separately where ads are decided.
     */
    Boolean showAds;
    Boolean newsletterEveningEnabled;
    String nickname;

    /**
     * Returns the stored boxed value as is, which can be null on an item built by hand.
     */
    public Boolean getNewsletterEveningEnabled() {
        return newsletterEveningEnabled;
    }

    public void setNewsletterEveningEnabled(Boolean newsletterEveningEnabled) {
        this.newsletterEveningEnabled = newsletterEveningEnabled;
    }

    public Boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(Boolean showAds) {
        this.showAds = showAds;
    }

    public String getAdFreeUntil() {
        return adFreeUntil;
    }

    public void setAdFreeUntil(String adFreeUntil) {
        this.adFreeUntil = adFreeUntil;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Boolean getBreakingNewsEnabled() {
        return breakingNewsEnabled;
    }

    public void setBreakingNewsEnabled(Boolean breakingNewsEnabled) {
        this.breakingNewsEnabled = breakingNewsEnabled;
    }

    public Boolean getHotStocksEnabled() {
        return hotStocksEnabled;
    }

    public void setHotStocksEnabled(Boolean hotStocksEnabled) {
        this.hotStocksEnabled = hotStocksEnabled;
    }

    public Boolean getHotStocksClubEnabled() {
        return hotStocksClubEnabled;
    }

    public void setHotStocksClubEnabled(Boolean hotStocksClubEnabled) {
        this.hotStocksClubEnabled = hotStocksClubEnabled;
    }

    public Boolean getBondsEnabled() {
        return bondsEnabled;
    }

    public void setBondsEnabled(Boolean bondsEnabled) {
        this.bondsEnabled = bondsEnabled;
    }

    public Boolean getCurrenciesEnabled() {
        return currenciesEnabled;
    }

    public void setCurrenciesEnabled(Boolean currenciesEnabled) {
        this.currenciesEnabled = currenciesEnabled;
    }

    public Boolean getCryptosEnabled() {
        return cryptosEnabled;
    }

    public void setCryptosEnabled(Boolean cryptosEnabled) {
        this.cryptosEnabled = cryptosEnabled;
    }

    public Boolean getCommoditiesEnabled() {
        return commoditiesEnabled;
    }

    public void setCommoditiesEnabled(Boolean commoditiesEnabled) {
        this.commoditiesEnabled = commoditiesEnabled;
    }

    public Boolean getCertificatesEnabled() {
        return certificatesEnabled;
    }

    public void setCertificatesEnabled(Boolean certificatesEnabled) {
        this.certificatesEnabled = certificatesEnabled;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
