/*
 * Declares how an axis and its title are laid out together: prepareLayout takes both renderers
 * with an asset manager, applyLayoutState hands them an AxisLayoutState, and reset clears the
 * manager.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;

public interface IAxisLayoutManager extends IAxisLayoutChangeListener, IAttachable {
    void prepareLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer);

    void applyLayoutState(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState axisLayoutState);

    void reset();
}
