package com.ixvevio.charting.visuals.axes;

public class AxisInfo implements IAxisInfoUpdatable {

    public String title;
    public CharSequence titleLabel;
    public AxisAlignment alignment;
    public Comparable value;
    public CharSequence formattedValue;
    public CharSequence formattedLabel;
    public boolean autoRange;
    public boolean flipped;

    private final IAxis axis;

    public AxisInfo(final IAxis axis) {
        this.axis = axis;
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
        title = axis.getTitle();
        titleLabel = axis.getTitleLabel();
        alignment = axis.getAlignment();
        autoRange = axis.isAutoRange();
        flipped = axis.isFlipped();
    }

    @Override
    public void clear() {
        title = null;
        titleLabel = null;
        value = null;
        formattedValue = null;
        formattedLabel = null;
    }

    @Override
    public final IAxis getAxis() {
        return axis;
    }

    @Override
    public void updateValue(Comparable value) {
        // Axis fields are refreshed first, then the value and its two formatted forms from formatValue
        // and formatLabel.
        updateAxisInfo();
        this.value = value;
        formattedValue = axis.formatValue(value);
        formattedLabel = axis.formatLabel(value);
    }
}
