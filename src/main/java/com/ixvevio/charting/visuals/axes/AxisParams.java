/*
 * Public mutable fields describing axis orientation, flipping, size and offset.
 */
package com.ixvevio.charting.visuals.axes;

public class AxisParams {
    public boolean isXAxis;
    public boolean flipCoordinates;
    public boolean isHorizontal;
    public int size;
    public int offset;

}
