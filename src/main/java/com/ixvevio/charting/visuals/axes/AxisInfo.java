package com.ixvevio.charting.visuals.axes;

public class AxisInfo implements IAxisInfoUpdatable {

    public String b;
    public CharSequence c;
    public AxisAlignment d;
    public Comparable e;
    public CharSequence f;
    public CharSequence g;
    public boolean h;
    public boolean i;

    private final IAxis a;

    public AxisInfo(final IAxis axis) {
        a = axis;
    }

    /**
     * v0 fills in the axis fields as well as the value, so the returned info is complete.
     */
    public static AxisInfo a(final IAxis axis, final Comparable value) {
        final AxisInfo axisInfo = new AxisInfo(axis);
        axisInfo.v0(value);
        return axisInfo;
    }

    public void b() {
        b = a.z2();
        c = a.W();
        d = a.T0();
        h = a.U();
        i = a.K2();
    }

    @Override
    public void clear() {
        b = null;
        c = null;
        e = null;
        f = null;
        g = null;
    }

    @Override
    public final IAxis getAxis() {
        return a;
    }

    @Override
    public void v0(Comparable value) {
        // Axis fields are refreshed first, then the value and its two formatted forms from n4 and
        // Y3.
        b();
        e = value;
        f = a.n4(value);
        g = a.Y3(value);
    }
}
