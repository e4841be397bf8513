/*
 * Motion-event receiver that belongs to a named group; acceptsEvent filters events by hit-test
 * point and target object.
 */
package com.ixvevio.core.utility.touch;

import android.graphics.PointF;

import com.ixvevio.core.framework.IHitTestable;

public interface IReceiveMotionEventGroup extends IReceiveMotionEvents {
    String getEventGroupName();

    IHitTestable getHitTestable();

    boolean acceptsEvent(PointF hitTestPoint, IHitTestable hitTestableObject);
}
