/*
 * Clips a line segment to a rectangle with the Cohen-Sutherland method, moving the endpoints in
 * place. Each endpoint gets a 4-bit outcode; while the codes share no bit, an outside endpoint is
 * moved to where the segment crosses one rectangle edge and recoded, until both are inside or the
 * segment is rejected.
 */
package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

public final class CohenSutherlandLineClipper {

    public final RectF clipRect;

    public CohenSutherlandLineClipper(final RectF clipRect) {
        super();

        this.clipRect = clipRect;
    }

    public final boolean clip(final PointF p0, final PointF p1) {
        return clipLine(p0, p1,
                outcode(p0.x, p0.y),
                outcode(p1.x, p1.y));
    }

    private boolean clipLine(final PointF p0, final PointF p1, byte outcode0, byte outcode1) {
        boolean accept = false;

        // Both inside: accepted with the points left untouched.
        if(outcode0 == 0 && outcode1 == 0){
            return true;
        }

        double x0 = p0.x;
        double y0 = p0.y;
        double x1 = p1.x;
        double y1 = p1.y;

        double x = Double.NaN;
        double y = Double.NaN;

        while (true) {
            if ((outcode0 | outcode1) != 0) {
                // A shared outside bit means both endpoints lie beyond the same edge, so the
                // segment misses the rectangle; earlier passes may already have moved a point.
                if ((outcode0 & outcode1) != 0){
                    break;
                }

                // One edge per pass, in the order top, bottom, right, left; the denominator is
                // nonzero because only one endpoint is beyond that edge. E.g. rect (0,0,10,10), p0
                // (-5,5), p1 (5,5): outcode0 is 1, the left edge gives (0,5), its code becomes 0
                // and the next pass accepts.
                byte outcodeOut = outcode0 != 0 ? outcode0 : outcode1;

                // Now find the intersection point of the original line
                // with the edge the outside point lies beyond
                if ((outcodeOut & 8) != 0) {
                    // top of viewport
                    x = x0 + (x1 - x0) * (clipRect.top - y0) / (y1 - y0);
                    y = clipRect.top;
                } else if ((outcodeOut & 4) != 0) {
                    // bottom of viewport
                    x = x0 + (x1 - x0) * (clipRect.bottom - y0) / (y1 - y0);
                    y = clipRect.bottom;
                } else if ((outcodeOut & 2) != 0) {
                    // right edge of viewport
                    y = y0 + (y1 - y0) * (clipRect.right - x0) / (x1 - x0);
                    x = clipRect.right;
                } else if ((outcodeOut & 1) != 0) {
                    // left edge of viewport
                    y = y0 + (y1 - y0) * (clipRect.left - x0) / (x1 - x0);
                    x = clipRect.left;
                }

                // Now we move outside point to intersection point to clip
                // and get ready for next pass.

                float fx = (float)x;
                float fy = (float)y;

                if (outcodeOut == outcode0) {
                    p0.set(fx, fy);
                    outcode0 = outcode(fx, fy);
                } else {
                    p1.set(fx, fy);
                    outcode1 = outcode(fx, fy);
                }
            } else {
                accept = true;
                break;
            }
        }

        return accept;
    }

    /**
     * Bits: 1 left, 2 right, 4 below (y greater than bottom), 8 above top; points exactly on an
     * edge count as inside.
     */
    final byte outcode(float x, float y) {
        byte code = 0;

        //Left
        if (x < clipRect.left) {
            code = 1;
        // Right
        } else if (x > clipRect.right) {
            code = 2;
        }

        // Bottom
        if (y > clipRect.bottom) {
            code |= 4;
        // Top
        } else if (y < clipRect.top) {
            code |= 8;
        }

        return code;
    }
}
