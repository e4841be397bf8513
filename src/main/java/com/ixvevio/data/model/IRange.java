/*
 * Defines a mutable, observable range of comparable values. Its ends can be read as T or as
 * doubles, and can be set, expanded, clipped, intersected, copied and zoomed, with observers told
 * of each change. RangeBase implements it using an IMath helper for arithmetic on T.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

public interface IRange<T extends Comparable<T>> extends Cloneable
{
    IRange clone() throws CloneNotSupportedException;

    void intersectWith(double min, double max, IRange bounds);

    void setBoundsDouble(double min, double max);

    void expandTo(T minimum, T maximum);

    void expandToRange(IRange bounds);

    void clipToWithMode(IRange bounds, RangeClipMode mode);

    void clipTo(IRange bounds);

    void copyFrom(IRange bounds);

    T getMax();

    double getMaxValue();

    T getMin();

    double getMinValue();

    void setMax(T max);

    void setMin(T min);

    void setMinMax(T min, T max);

    void setMinMaxDouble(double min, double max);

    T getDiff();

    void addObserver(IRangeChangeObserver rangeChangeObserver);

    void removeObserver(IRangeChangeObserver rangeChangeObserver);

    boolean isDefined();

    boolean isValid();

    boolean isZero();

    IMath getMath();

    void zoomBy(double factorA, double factorB);
}
