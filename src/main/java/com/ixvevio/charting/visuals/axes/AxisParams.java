package com.ixvevio.charting.visuals.axes;

/**
 * This is a plain mutable holder: booleans default to false and ints to 0.
 */
public class AxisParams {
    public boolean a;
    public boolean b;
    public boolean c;
    public int d;
    public int e;

}
