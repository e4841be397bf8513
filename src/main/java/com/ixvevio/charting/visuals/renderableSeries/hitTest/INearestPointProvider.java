/*
 * Attachable contract for writing the series point nearest to a screen position into a
 * HitTestInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

public interface INearestPointProvider extends IAttachable
{
    void findNearestPoint(HitTestInfo result, float xPos, final float yPos);
}
