package de.jalnora.boersennews.ad.settings;

import java.util.Objects;

/**
 * This class represents settings as sent by the backend that <b>apply to all users</b>.
 * For instance, this may be a method for hiding ads that are based on cost-per-click or dianomi ads.
 * <p>
 * The values from this class should **not** change. However, in case they do, you can listen to the event
 * {@link AdSettingsChangedEvent}.
 */
public class GlobalAdSettings {
    /**
     * Both default to false when the backend omits them, so these ads are shown unless hidden by
     * user or account state.
     */
    boolean hideCPCAds;
    boolean hideDianomiAds;

    @Override
    public int hashCode() {
        // Part of AdSettings.hashCode, so a change to either value triggers AdSettingsChangedEvent
        // after an update.
        return Objects.hash(hideDianomiAds, hideCPCAds);
    }

    public boolean isHideCPCAds() {
        return hideCPCAds;
    }

    public boolean isHideDianomiAds() {
        return hideDianomiAds;
    }

    public void setHideCPCAds(boolean hideCPCAds) {
        this.hideCPCAds = hideCPCAds;
    }

    public void setHideDianomiAds(boolean hideDianomiAds) {
        this.hideDianomiAds = hideDianomiAds;
    }
}
