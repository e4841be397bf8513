/*
 * Label provider for date axes. The default constructor plugs a DateLabelFormatter into the shared
 * formatter-based base with its read-write locking.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;

/**
 * Represents a label provider for a {@link com.ixvevio.charting.visuals.axes.IDateAxis}
 *
 */
public class DateLabelProvider extends FormatterLabelProviderBase<IDateAxis> {

    public DateLabelProvider(){
        this(new DateLabelFormatter());
    }

    public DateLabelProvider(ILabelFormatter formatter){
        super(IDateAxis.class, formatter);
    }
}
