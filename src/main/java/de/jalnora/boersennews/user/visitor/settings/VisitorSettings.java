/*
 * Holds the one visitor-tracking flag that is loaded from the profile visitor settings and saved
 * back to them.
 */
package de.jalnora.boersennews.user.visitor.settings;

import de.jalnora.boersennews.network.ApiResponse;

import java.util.Objects;

public class VisitorSettings extends ApiResponse {
    public VisitorSettings(){ }

    boolean isTrackVisitorEnabled;

    public boolean isTrackVisitorEnabled() {
        return isTrackVisitorEnabled;
    }

    public void setTrackVisitorEnabled(boolean trackVisitorEnabled) {
        isTrackVisitorEnabled = trackVisitorEnabled;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the flag, so true gives 1262 and false gives 1268.
        return Objects.hash(isTrackVisitorEnabled);
    }
}
