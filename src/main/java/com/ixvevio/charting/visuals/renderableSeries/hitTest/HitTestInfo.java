/*
 * Reusable result of a hit test: the nearest point position, its distance, its segment and point
 * indices, and the selected and hit flags. set() fills in the position data, hit providers then
 * set the flags, and clear() restores the empty state.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.ICleanable;

public class HitTestInfo implements ICleanable
{
    private boolean empty;

    public IRenderableSeries renderableSeries;
    public final PointF point;
    public float distance;
    public int pointIndex;
    public int segmentIndex;
    public boolean isSelected;
    public boolean isHit;

    public final boolean isEmpty()
    {
        return this.empty;
    }

    public HitTestInfo()
    {
        this.point = new PointF();
    }

    public void set(float x, float y, float pointDistance, int segmentIndex, int pointIndex)
    {
        this.point.set(x, y);
        this.distance = pointDistance;
        this.segmentIndex = segmentIndex;
        this.pointIndex = pointIndex;
        // The result is empty only when both indices are -1, so set(5, 7, 0, -1, 2) gives a
        // non-empty result.
        this.empty = segmentIndex == -1 && pointIndex == -1;
    }

    @Override
    public void clear()
    {
        this.empty = true;
        this.point.set(Float.NaN, Float.NaN);
        this.distance = Float.NaN;
        this.pointIndex = -1;
        this.segmentIndex = -1;
        // set() never touches these flags, so in this class only clear() resets them.
        this.isSelected = false;
        this.isHit = false;
    }
}
