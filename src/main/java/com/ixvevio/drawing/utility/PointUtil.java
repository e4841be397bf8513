package com.ixvevio.drawing.utility;

import android.graphics.PointF;

public abstract class PointUtil {

    public static float distance(PointF point1, PointF point2) {
        return distanceCoords(point1.x, point1.y, point2.x, point2.y);
    }

    public static float distanceCoords(final float x1, final float y1, final float x2, final float y2) {
        final float dx = x1 - x2;
        final float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    public static float distanceToSegment(float ptX, float ptY, float x1, float y1, float x2, float y2) {
        // Positive dp1 means the angle at (x2,y2) between the segment and the point is acute
        // outward, so the point projects past that end.
        float dp1 = dotProductCoords(x1, y1, x2, y2, ptX, ptY);

        // if the projection falls beyond the second end of the segment,
        // that end is the nearest point
        if (dp1  > 0)
        {
            return distanceCoords(x2, y2, ptX, ptY);
        }

        float dp2 = dotProductCoords(x2, y2, x1, y1, ptX, ptY);

        // if the projection falls beyond the first end of the segment,
        // that end is the nearest point
        if (dp2 > 0)
        {
            return distanceCoords(x1, y1, ptX, ptY);
        }

        return distanceToLine(ptX, ptY, x1, y1, x2, y2);
    }


    /**
     * The cross product divided by the segment length is the perpendicular distance; a zero-length
     * segment divides by zero here.
     */
    public static float distanceToSegmentPoints(PointF ptPoint, PointF ptLine1, PointF ptLine2) {
        float cross = crossProduct(ptLine1, ptLine2, ptPoint);
        float normalizer = distance(ptLine1, ptLine2);
        normalizer = cross / normalizer;

        float dp1 = dotProduct(ptLine1, ptLine2, ptPoint);

        // if the projection falls beyond the second end of the segment,
        // that end is the nearest point
        if (dp1  > 0)
        {
            return distance(ptLine2, ptPoint);
        }

        float dp2 = dotProduct(ptLine2, ptLine1, ptPoint);

        // if the projection falls beyond the first end of the segment,
        // that end is the nearest point
        if (dp2 > 0)
        {
            return distance(ptLine1, ptPoint);
        }

        return Math.abs(normalizer);
    }

    public static float distanceToLine(float ptX, float ptY, float x1, float y1, float x2, float y2) {
        return  Math.abs(crossProductCoords(x1, y1, x2, y2, ptX, ptY))/ distanceCoords(x1, y1, x2, y2);
    }

    public static boolean isInsideRect(float ptX, float ptY, float left, float top, float right, float bottom) {
        return ptX >= left && ptX <= right && ptY >= top && ptY <= bottom;
    }

    public static boolean isPointInTriangle(PointF ptPoint, PointF p1, PointF p2, PointF p3) {
        boolean p1p2 = p1.equals(p2);
        boolean p2p3 = p2.equals(p3);

        if (p1p2 && p2p3) {
            return ptPoint.equals(p1);
        }

        if (p1p2 || p2p3) {
            // With one duplicate vertex the triangle collapses to a segment, so the test becomes
            // point-on-segment.
            return distanceToSegmentPoints(ptPoint, p1, p3) < Float.MIN_NORMAL;
        }

        if (p1.equals(p3)) {
            return distanceToSegmentPoints(ptPoint, p1, p2) < Float.MIN_NORMAL;
        }

        // The point is inside the triangle when all three cross products have the same sign;
        // values below Float.MIN_NORMAL count as left, so zeros fall on the left side.
        boolean isLeft1 = crossProduct(ptPoint, p1, p2) < Float.MIN_NORMAL;
        boolean isLeft2 = crossProduct(ptPoint, p2, p3) < Float.MIN_NORMAL;
        boolean isLeft3 = crossProduct(ptPoint, p3, p1) < Float.MIN_NORMAL;

        return (isLeft1 == isLeft2) && (isLeft2 == isLeft3);
    }

    public static boolean intersects(PointF result, PointF l1p1, PointF l1p2, PointF l2p1, PointF l2p2) {
        // Overlap counts as intersection; the result always lies inside both segments.
        return intersectSegments(result, l1p1, l1p2, l2p1, l2p2, true);
    }

    private static float crossProduct(PointF v1, PointF v2, PointF v3) {
        return (v2.x - v1.x) * (v3.y - v1.y) - (v2.y - v1.y) * (v3.x - v1.x);
    }

    private static float crossProductCoords(float v1x, float v1y, float v2x, float v2y, float v3x, float v3y) {
        return (v2x - v1x) * (v3y - v1y) - (v3x - v1x) * (v2y - v1y);
    }

    private static float dotProduct(PointF v1, PointF v2, PointF v3) {
        return (v2.x - v1.x) * (v3.x - v2.x) + (v2.y - v1.y) * (v3.y - v2.y);
    }

    private static float dotProductCoords(float v1x, float v1y, float v2x, float v2y, float v3x, float v3y) {
        return (v2x - v1x) * (v3x - v2x) + (v2y - v1y) * (v3y - v2y);
    }


    private static boolean intersectSegments(PointF result, PointF l1p1, PointF l1p2, PointF l2p1, PointF l2p2, boolean considerOverlapAsIntersect)
    {
        boolean lineIsPoint1 = isSamePoint(l1p1, l1p2);
        boolean lineIsPoint2 = isSamePoint(l2p1, l2p2);

        if (lineIsPoint1 && lineIsPoint2)
        {
            // Two degenerate segments intersect only when the points coincide exactly.
            boolean onLine2 = Float.compare(distance(l1p1, l2p1), 0) == 0;

            if (onLine2)
            {
                result.set(l1p1);
            }

            return onLine2;
        }

        if (lineIsPoint1)
        {
            boolean onLine2 = Float.compare(distanceToSegmentPoints(l1p1, l2p1, l2p2), 0) == 0;

            if (onLine2)
            {
                result.set(l1p1);
            }

            return onLine2;
        }

        if (lineIsPoint2)
        {
            boolean onLine1 = Float.compare(distanceToSegmentPoints(l2p1, l1p1, l1p2), 0) == 0;

            if (onLine1)
            {
                result.set(l2p1);
            }

            return onLine1;
        }

        float denom = ((l2p2.y - l2p1.y) * (l1p2.x - l1p1.x)) - ((l2p2.x - l2p1.x) * (l1p2.y - l1p1.y));
        float nume_a = ((l2p2.x - l2p1.x) * (l1p1.y - l2p1.y)) - ((l2p2.y - l2p1.y) * (l1p1.x - l2p1.x));
        float nume_b = ((l1p2.x - l1p1.x) * (l1p1.y - l2p1.y)) - ((l1p2.y - l1p1.y) * (l1p1.x - l2p1.x));


        // Zero numerators with a zero denominator mean collinear; the overlap start is found by projecting onto
        // the longer axis of the first segment to avoid dividing by a small delta.
        if (denom == 0 && nume_a == 0 && nume_b == 0)
        {
            // project the second segment onto the first one and take the start of their overlap
            float dx = l1p2.x - l1p1.x;
            float dy = l1p2.y - l1p1.y;
            float t1;
            float t2;
            if (Math.abs(dx) > Math.abs(dy)) {
                t1 = (l2p1.x - l1p1.x) / dx;
                t2 = (l2p2.x - l1p1.x) / dx;
            } else {
                t1 = (l2p1.y - l1p1.y) / dy;
                t2 = (l2p2.y - l1p1.y) / dy;
            }

            // t is the position along the first segment; e.g. t1 = 0.5 and t2 = 2 give an overlap
            // of [0.5, 1], and the point at 0.5 is returned.
            float tStart = Math.max(0f, Math.min(t1, t2));
            if (tStart > Math.min(1f, Math.max(t1, t2))) {
                return false;
            }

            result.set(l1p2.x * tStart + l1p1.x * (1f - tStart), l1p2.y * tStart + l1p1.y * (1f - tStart));
            return true;
        }

        // Parallel, non-collinear segments never meet.
        if (denom == 0)
        {
            return false;
        }

        float ua = nume_a / denom;
        float ub = nume_b / denom;

        // The intersection point must lie within both segments.
        if (!(ua >= 0 && ua <= 1) || !(ub >= 0 && ub <= 1)) {
            return false;
        }

        float x1 = l1p1.x + ua * (l1p2.x - l1p1.x);
        float y1 = l1p1.y + ua * (l1p2.y - l1p1.y);
        result.set(x1, y1);
        return true;
    }

    private static boolean isSamePoint(PointF l1p1, PointF l1p2) {
        // The tolerance is Float.MIN_NORMAL, so in practice only exactly equal coordinates count
        // as the same point.
        return Math.abs(l1p1.x - l1p2.x) < Float.MIN_NORMAL && Math.abs(l1p1.y - l1p2.y) < Float.MIN_NORMAL;
    }
}
