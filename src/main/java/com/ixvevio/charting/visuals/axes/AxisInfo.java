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
     * updateValue fills in the axis fields as well as the value, so the returned info is complete.
     */
    public static AxisInfo create(final IAxis axis, final Comparable value) {
        final AxisInfo axisInfo = new AxisInfo(axis);
        axisInfo.updateValue(value);
        return axisInfo;
    }

    public void updateAxisInfo() {
        b = a.getTitle();
        c = a.getTitleLabel();
        d = a.getAlignment();
        h = a.isAutoRange();
        i = a.isFlipped();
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
    public void updateValue(Comparable value) {
        // Axis fields are refreshed first, then the value and its two formatted forms from formatValue
        // and formatLabel.
        updateAxisInfo();
        e = value;
        f = a.formatValue(value);
        g = a.formatLabel(value);
    }
}
