/*
 * XYY pass data plus two flags for filling above and below the band.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class BandRenderPassData extends XyyRenderPassData
{
    public boolean fillAbove;
    public boolean fillBelow;
}
