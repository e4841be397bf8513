package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutable;

/**
 * The part of a surface the renderable series are drawn into.
 */
public interface IRenderableSeriesArea extends ILayoutable {
}
