/*
 * Palette provider that also exposes a set of stroke colours as IntegerValues.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

public interface IStrokePaletteProvider extends IPaletteProvider {
    IntegerValues getStrokeColors();
}
