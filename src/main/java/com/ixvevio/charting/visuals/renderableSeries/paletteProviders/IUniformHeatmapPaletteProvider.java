package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

/**
 * Palette provider for uniform heatmaps; usesColorMap returns a flag the renderer reads.
 */
public interface IUniformHeatmapPaletteProvider extends IPaletteProvider {
    boolean usesColorMap();
}
