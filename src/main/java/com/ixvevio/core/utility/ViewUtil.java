package com.ixvevio.core.utility;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

public abstract class ViewUtil
{
    /**
     * <p>Returns the bounds of a view relative to a target (Eg <seealso cref="#getRelativeRectTo()"/>)</p>
     * @param view The view
     * @param target The view or parent view whose coordinate system the relative bounds are to be returned in
     * @param rect The rect which receives the relative bounds
     * @return Always true
     */
    public static boolean getRelativeRect(View view, View target, Rect rect) {
        // Both views are measured in window coordinates, so the difference gives the view's offset
        // in the target's frame even when the target is not an ancestor.
        int[] locationInWindow = new int[2];
        view.getLocationInWindow(locationInWindow);

        int[] targetLocationInWindow = new int[2];
        target.getLocationInWindow(targetLocationInWindow);

        // The offset can be negative when the view sits above or to the left of the target.
        // Example: view at (120, 300) and target at (100, 50) gives dx=20, dy=250.
        final int dx = locationInWindow[0]-targetLocationInWindow[0];
        final int dy = locationInWindow[1]-targetLocationInWindow[1];

        // Width and height come straight from the view, so the rect matches the view's size and
        // only its origin is shifted.
        rect.set(dx, dy, view.getWidth()+dx, view.getHeight()+dy);

        return true;
    }

    /**
     * <p>Returns the bounds of a view relative to a target (Eg <seealso cref="#getRelativeRectFTo()"/>)</p>
     * @param view The view
     * @param target The view or parent view whose coordinate system the relative bounds are to be returned in
     * @param rectF The rectF which receives the relative bounds
     * @return Always true
     */
    public static boolean getRelativeRectF(View view, View target, RectF rectF) {
        // Same as getRelativeRect, but written into a RectF. The offsets are still whole pixels
        // because getLocationInWindow reports ints.
        int[] locationInWindow = new int[2];
        view.getLocationInWindow(locationInWindow);

        int[] targetLocationInWindow = new int[2];
        target.getLocationInWindow(targetLocationInWindow);

        final int dx = locationInWindow[0]-targetLocationInWindow[0];
        final int dy = locationInWindow[1]-targetLocationInWindow[1];

        rectF.set(dx, dy, dx+view.getWidth(), dy+view.getHeight());

        return true;
    }

    /**
     * Resolves the hit-testable to its view and measures against that view's window position.
     */
    public static boolean getRelativeRectTo(View view, IHitTestable target, Rect rect) {
        return getRelativeRect(view, target.getView(), rect);
    }

    public static boolean getRelativeRectFTo(View view, IHitTestable target, RectF rectF) {
        return getRelativeRectF(view, target.getView(), rectF);
    }

    /**
     * Returns true if the specified points (in coordinates local to the view) are within the bounds of the view
     */
    public static boolean isPointInside(View view, final float pointX, final float pointY)
    {
        // The right and bottom edges are excluded, so on a view 100 wide, x=100 is outside and
        // x=99.9 is inside.
        return pointX >= 0 && pointX < view.getWidth() &&
                pointY >= 0 && pointY < view.getHeight();
    }

    /**
     * Returns true if the specified points (in coordinates LOCAL to the target) are inside the bounds of the view
     * @param view the view
     * @param targetX The X coordinate
     * @param targetY the Y coordinate
     * @param target The target involved
     * @return true if the point is inside the view
     */
    public static boolean isPointInsideRelativeTo(View view, float targetX, float targetY, View target)
    {
        // The same array is reused for both lookups. The target's location must be consumed before
        // the second getLocationInWindow call overwrites it.
        int[] locationInWindow = new int[2];
        target.getLocationInWindow(locationInWindow);

        // Target-local point to window coordinates. Example: target at window x=40 and targetX=10
        // gives 50.
        final float pointXInWindow = targetX+locationInWindow[0];
        final float pointYInWindow = targetY+locationInWindow[1];

        view.getLocationInWindow(locationInWindow);

        int minX = locationInWindow[0];
        int minY = locationInWindow[1];

        // The maximum edge is exclusive, which matches isPointInside.
        int maxX = minX + view.getWidth();
        int maxY = minY + view.getHeight();

        return pointXInWindow >= minX && pointXInWindow < maxX &&
                pointYInWindow >= minY && pointYInWindow < maxY;
    }

    /**
     * Returns true if the specified points (in coordinates LOCAL to the target) are inside the bounds of the view
     * @param view The view
     * @param targetX The target X
     * @param targetY The target Y
     * @param target The target
     * @return True if the point is inside the view
     */
    public static boolean isPointInsideRelativeToTestable(View view, float targetX, float targetY, IHitTestable target) {
        return isPointInsideRelativeTo(view, targetX, targetY, target.getView());
    }

    /**
     * Converts a point such that it is relative to <code>withRespectTo</code>
     * @param point A point local to this view
     */
    public static boolean offsetPointRelativeTo(View view, PointF point, View withRespectTo) {
        // Local to window to withRespectTo-local. The point is modified in place, and the method
        // always returns true.
        int[] locationInWindow = new int[2];
        view.getLocationInWindow(locationInWindow);

        point.x += locationInWindow[0];
        point.y += locationInWindow[1];

        // The array is overwritten here on purpose. The view's offset was already added to the
        // point above.
        withRespectTo.getLocationInWindow(locationInWindow);
        point.x -= locationInWindow[0];
        point.y -= locationInWindow[1];

        return true;
    }

    /**
     * Converts a point such that it is relative to <code>withRespectTo</code>
     * @param view The view
     * @param point A point local to this view
     */
    public static boolean offsetPointRelativeToTestable(View view, PointF point, IHitTestable withRespectTo)
    {
        return offsetPointRelativeTo(view, point, withRespectTo.getView());
    }
}
