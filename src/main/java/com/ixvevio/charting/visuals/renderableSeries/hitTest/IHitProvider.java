/*
 * Attachable contract for filling in the hit and selection flags of a HitTestInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

public interface IHitProvider extends IAttachable
{
    void hitTest(HitTestInfo result);
}
