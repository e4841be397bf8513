/*
 * Mutable record of eight side sizes written by layout code and read field by field; clear sets
 * every one back to 0 so an instance can be measured again from nothing.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.core.framework.ICleanable;

/**
 * Space (in pixels) the axes take on each side of the series area, outside and inside it, as the
 * layout strategies measure it.
 */
public final class ChartLayoutState implements ICleanable {
    public int leftOuterAreaSize, topOuterAreaSize, rightOuterAreaSize, bottomOuterAreaSize;
    public int leftInnerAreaSize, topInnerAreaSize, rightInnerAreaSize, bottomInnerAreaSize;

    @Override
    public void clear() {
        leftOuterAreaSize = topOuterAreaSize = rightOuterAreaSize = bottomOuterAreaSize = 0;
        leftInnerAreaSize = topInnerAreaSize = rightInnerAreaSize = bottomInnerAreaSize = 0;
    }
}
