/*
 * Lets a modifier take values from every series or only from the selected ones.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

/**
 * Which series a modifier takes its values from.
 */
public enum SourceMode {
    AllSeries,
    SelectedSeries;

    /**
     * True for every series in AllSeries mode; in SelectedSeries mode only when isSelected is
     * true.
     */
    boolean includes(IRenderableSeries series) {
        return this == AllSeries || series.isSelected();
    }
}
