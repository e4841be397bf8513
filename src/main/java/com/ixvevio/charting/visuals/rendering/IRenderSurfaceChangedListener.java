/*
 * Callback interface with a single method, called to signal that the render surface changed.
 */
package com.ixvevio.charting.visuals.rendering;

public interface IRenderSurfaceChangedListener
{
	void onRenderSurfaceChanged();
}
