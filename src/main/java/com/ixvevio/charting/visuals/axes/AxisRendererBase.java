/*
 * Base for the parts of an axis renderer: subclasses record the size they need with
 * setDesiredSize, and callers read it back through the getters; close only forwards to dispose.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.drawing.common.IDrawable;

/**
 * A part of an axis renderer (ticks or labels) that states the size it needs and draws itself.
 */
abstract class AxisRendererBase implements IDrawable, IDisposable {
    private int desiredWidth;
    private int desiredHeight;

    /**
     * Both values stay 0 until a subclass calls this.
     */
    protected final void setDesiredSize(int width, int height) {
        this.desiredWidth = width;
        this.desiredHeight = height;
    }

    public final int getDesiredWidth() {
        return desiredWidth;
    }

    public final int getDesiredHeight() {
        return desiredHeight;
    }

    @Override
    public void close() {
        dispose();
    }
}
