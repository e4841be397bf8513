/*
 * Bundles the AgofConfig used by AgofTracker with a screen name used by the other analytics
 * trackers. Tracker.trackScreen splits the two between them.
 */
package de.jalnora.boersennews.tracking;

public class ScreenConfig {

    public static ScreenConfig create(AgofConfig.Category category, AgofConfig.Creator creator) {
        // The screen name stays null here. GoogleAnalyticsTracker skips a null name, while
        // Firebase and Huawei are still passed it.
        return create(category, creator, null);
    }

    public static ScreenConfig create(AgofConfig.Category category, AgofConfig.Creator creator, String screenName) {
        ScreenConfig screenConfig = new ScreenConfig();
        screenConfig.setAgofConfig(AgofConfig.create(category, creator));
        screenConfig.setScreenName(screenName);
        return screenConfig;
    }

    AgofConfig agofConfig;

    String screenName;

    public AgofConfig getAgofConfig() {
        return agofConfig;
    }

    public String getScreenName() {
        return screenName;
    }

    public ScreenConfig setAgofConfig(AgofConfig agofConfig) {
        this.agofConfig = agofConfig;
        return this;
    }

    public ScreenConfig setScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

}
