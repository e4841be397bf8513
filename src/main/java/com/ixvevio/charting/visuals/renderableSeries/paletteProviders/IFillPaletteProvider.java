/*
 * Palette provider variant that supplies fill colours as IntegerValues.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

public interface IFillPaletteProvider extends IPaletteProvider {
    IntegerValues getFillColors();
}
