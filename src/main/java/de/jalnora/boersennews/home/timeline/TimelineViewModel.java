/*
 * Gives the timeline screen the single shared TimelineLiveData, so its data outlives each view
 * model.
 */
package de.jalnora.boersennews.home.timeline;

import androidx.lifecycle.ViewModel;

public class TimelineViewModel extends ViewModel {

    public TimelineLiveData getTimelineLiveData() {
        return TimelineLiveData.getInstance();
    }

}
