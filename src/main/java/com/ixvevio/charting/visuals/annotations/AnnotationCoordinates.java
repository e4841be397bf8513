/*
 * Holds the pixel geometry of one annotation: two points, an integer offset and the bounds of the
 * annotations surface. Placement strategies read pt1, and sometimes pt2, to lay out, draw grips
 * and clamp drags. clear resets the object so it can be reused, and value equality covers all four
 * fields.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ixvevio.core.framework.ICleanable;

public final class AnnotationCoordinates implements ICleanable
{
    /**
     * Each field is final and built once; callers change them in place rather than replacing them.
     */
    public final PointF pt1 = new PointF();
    public final PointF pt2 = new PointF();

    public final Point offset = new Point();
    public final Rect annotationsSurfaceBounds = new Rect();

    /**
     * Points become NaN, not zero, so an unset point can be told apart from a real point at the
     * origin.
     */
    public void clear()
    {
        pt1.set(Float.NaN, Float.NaN);
        pt2.set(Float.NaN, Float.NaN);
        offset.set(0, 0);
        annotationsSurfaceBounds.setEmpty();
    }

    /**
     * Equality needs the exact same class and compares all four fields through their own equals.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }

        if ((o == null) || (AnnotationCoordinates.class != o.getClass()))
        {
            return false;
        }

        final AnnotationCoordinates that = (AnnotationCoordinates) o;

        return true && pt1.equals(that.pt1) && pt2.equals(that.pt2) && offset.equals(that.offset) && annotationsSurfaceBounds.equals(that.annotationsSurfaceBounds);
    }

    @Override
    public int hashCode()
    {
        // Combines the same four fields as equals with the usual multiply-by-31 chain, so equal
        // objects give equal hashes.
        int result = pt1.hashCode();
        result = 31 * result + pt2.hashCode();
        result = 31 * result + offset.hashCode();
        result = 31 * result + annotationsSurfaceBounds.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return "AnnotationCoordinates{pt1=" + pt1 +
                ", pt2=" + pt2 +
                ", offset=" + offset +
                ", annotationsSurfaceBounds=" + annotationsSurfaceBounds +
                '}';
    }
}
