/*
 * Declares an attachable animator that moves an axis range toward a target over a duration, can be
 * cancelled and reports whether it is running.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IVisibleRangeAnimator extends IAttachable {
    boolean isAnimating();

    void animateTo(final IRange newValue, long duration);

    void cancelAnimation();
}
