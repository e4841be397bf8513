/*
 * Marker contract joining render-surface change notification, attachment to a service container
 * and invalidation; it adds no members.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;

public interface IPointMarker extends IRenderSurfaceChangedListener, IAttachable, IInvalidatableElement {
}
