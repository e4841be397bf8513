/*
 * XY pass data plus flags for drawing the line and the point markers.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class LineRenderPassData extends XyRenderPassData
{
    public boolean drawLine;
    public boolean drawPoints;
}
