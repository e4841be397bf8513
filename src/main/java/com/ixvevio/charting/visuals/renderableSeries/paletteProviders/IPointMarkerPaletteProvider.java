/*
 * Palette provider that also exposes a set of point-marker colours as IntegerValues.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

public interface IPointMarkerPaletteProvider extends IPaletteProvider {
    IntegerValues getPointMarkerColors();
}
