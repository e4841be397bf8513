package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.framework.IAttachable;

/**
 * Overrides the colours of single data points of a renderable series.
 */
public interface IPaletteProvider extends IAttachable {
}
