package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

import java.util.List;

/**
 * Interface describing classes which provide the text labels of an axis.
 *
 */
public interface ILabelProvider extends IAxisProviderBase {
    /**
     * Returns the text labels displayed on major ticks
     */
    List getLabels();

    /**
     * Function that returns label text for given {@code dataValue}
     * @param dataValue a data value e.g. double where the label needs to be shown
     * @return Text of label for specified {@code dataValue}
     */
    CharSequence getLabel(Comparable dataValue);

    /**
     * Function that returns label text for cursor for given {@code dataValue}
     * @param dataValue a data value e.g. double where the label needs to be shown
     * @return Text of cursor label for specified {@code dataValue}
     */
    CharSequence getCursorLabel(Comparable dataValue);
}
