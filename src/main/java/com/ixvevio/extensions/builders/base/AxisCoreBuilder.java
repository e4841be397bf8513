/*
 * Base of the axis builders. It holds the axis passed in by a subclass and offers setters every
 * axis type has, each applied to the axis at once. build returns that same axis typed as IAxis, so
 * type-specific setters must come before it.
 */
package com.ixvevio.extensions.builders.base;

import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.data.model.DoubleRange;

/**
 * Settings every axis builder shares; each returns the builder itself so calls can be chained.
 */
public abstract class AxisCoreBuilder<TBuilder extends AxisCoreBuilder<TBuilder>> {

    protected final AxisBase<?> axis;

    protected AxisCoreBuilder(AxisBase<?> axis) {
        this.axis = axis;
    }

    /**
     * The unchecked cast holds because each subclass declares itself as TBuilder.
     */
    @SuppressWarnings("unchecked")
    protected final TBuilder self() {
        return (TBuilder) this;
    }

    public TBuilder withMaxAutoTicks(int maxAutoTicks) {
        axis.setMaxAutoTicks(maxAutoTicks);
        return self();
    }

    public TBuilder withTextFormatting(String textFormatting) {
        axis.setTextFormatting(textFormatting);
        return self();
    }

    /**
     * Grows the range by the given fractions of its size below and above.
     */
    public TBuilder withGrowBy(double min, double max) {
        // The two fractions go into one DoubleRange, the lower side first.
        axis.setGrowBy(new DoubleRange(min, max));
        return self();
    }

    /**
     * One of View.VISIBLE, INVISIBLE or GONE.
     */
    public TBuilder withVisibility(int visibility) {
        axis.setVisibility(visibility);
        return self();
    }

    public IAxis build() {
        return axis;
    }
}
