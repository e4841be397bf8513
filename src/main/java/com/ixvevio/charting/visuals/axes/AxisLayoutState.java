package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.ICleanable;

public final class AxisLayoutState implements ICleanable {
    public int a;
    public int b;
    public int c, d, e;

    @Override
    public void clear() {
        // Every field is reset to 0 so the instance can be reused.
        a = 0;
        b = 0;
        c = 0;
        d = 0;
        e = 0;
    }
}
