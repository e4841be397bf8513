package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * The chart modifiers (touch interactions) attached to a surface.
 */
public class ChartModifierCollection extends ObservableCollection<IChartModifier> {
}
