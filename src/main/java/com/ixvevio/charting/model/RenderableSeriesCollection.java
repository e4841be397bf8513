package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * The renderable series shown on a surface, in drawing order.
 */
public class RenderableSeriesCollection extends ObservableCollection<IRenderableSeries> {
}
