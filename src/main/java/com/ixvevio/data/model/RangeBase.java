/*
 * Holds the min and max of a range, delegates arithmetic on T to an IMath, and tells registered
 * observers about each applied change. Setters skip unchanged values, except setBounds and
 * setBoundsDouble, which always notify. Expanding, clamping, copying, intersecting and double
 * conversion all funnel into setMinMax or setBounds. Observer registration and notification share
 * the range's monitor, while min and max are read and written without locking.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Objects;

import java.util.ArrayList;

public abstract class RangeBase<T extends Comparable<T>> implements IRange<T>
{
    /**
     * Supplies subtract, compare, zero and fromDouble for T, and is fixed by each subclass.
     */
    protected final IMath<T> math;
    /**
     * Guarded by this range's monitor; add rejects duplicates.
     */
    private final ArrayList<IRangeChangeObserver> observers = new ArrayList<>();
    private T min;
    private T max;

    protected RangeBase(Comparable min, Comparable max, IMath<T> math)
    {
        this.min = (T) min;
        this.max = (T) max;
        this.math = math;
    }

    /**
     * Takes the parent's end values but not its observers, so a clone starts with none.
     */
    protected RangeBase(RangeBase parentRange, IMath<T> math)
    {
        this(parentRange.min, parentRange.max, math);
    }

    @Override
    public final T getMin()
    {
        return min;
    }

    /**
     * Notifies with kind 2 and passes the current max as both old and new max. An equal value,
     * including two nulls, sends nothing.
     */
    @Override
    public final void setMin(T min)
    {
        if (Objects.equals(this.min, min))
        {
            return;
        }
        T oldValue = this.min;
        this.min = min;

        notifyObservers(oldValue, this.max, min, this.max, 2);
    }

    @Override
    public final T getMax()
    {
        return max;
    }

    @Override
    public final void setMax(T max)
    {
        if (Objects.equals(this.max, max))
        {
            return;
        }

        T oldMax = this.max;
        this.max = max;

        notifyObservers(min, oldMax, min, max, 1);
    }

    @Override
    public abstract IRange clone();

    /**
     * Computed as max minus min by the math helper; for Date ranges the result is itself a Date.
     */
    @Override
    public T getDiff()
    {
        return (T) math.subtract(max, min);
    }

    @Override
    public final synchronized void removeObserver(IRangeChangeObserver observer)
    {
        observers.remove(observer);
    }

    @Override
    public final void addObserver(IRangeChangeObserver observer)
    {
        Guard.checkNotNull(observer, "observer");
        synchronized (this)
        {
            if (!observers.contains(observer))
            {
                observers.add(observer);
            }
        }
    }

    // change kinds: 0 = min and max, 1 = max, 2 = min
    private synchronized void notifyObservers(T oldMin, T oldMax, T newMin, T newMax, int rangeChangeKind)
    {
        //noinspection ForLoopReplaceableByForEach
        final ArrayList<IRangeChangeObserver> snapshot = new ArrayList<>(observers);
        // Iterating a copy lets a callback add or remove observers without disturbing this loop.
        // Callbacks run while the range's lock is held.
        for (int index = 0, count = snapshot.size(); index < count; index++)
        {
            snapshot.get(index).onRangeChanged(oldMin, oldMax, newMin, newMax, rangeChangeKind);
        }
    }

    @Override
    public boolean isDefined()
    {
        return ComparableUtil.isDefined(min) && ComparableUtil.isDefined(max);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        RangeBase rangeBase = (RangeBase) o;

        return max.equals(rangeBase.max) && min.equals(rangeBase.min);

    }

    @Override
    public int hashCode()
    {
        int result = max.hashCode();
        result = 31 * result + min.hashCode();
        return result;
    }

    @Override
    public final boolean isValid()
    {
        return min.compareTo(max) <= 0;
    }

    /**
     * Forms the union with the given ends: [2,5] expanded with (3,8) becomes [2,8], and with (1,4)
     * becomes [1,5].
     */
    @Override
    public final void expandTo(T minimum, T maximum)
    {
        T newMin = (T) ComparableUtil.min(min, minimum);
        T newMax = (T) ComparableUtil.max(max, maximum);

        setMinMax(newMin, newMax);
    }

    @Override
    public final IMath<T> getMath()
    {
        return math;
    }

    @Override
    public final void clipTo(IRange bounds)
    {
        clampTo((T) bounds.getMin(), (T) bounds.getMax());
    }

    /**
     * Clamps both ends into [minimum, maximum]. [0,10] clamped to [2,6] gives [2,6], while [8,12]
     * gives [6,6] because both ends are pulled onto the limit.
     */
    private void clampTo(T minimum, T maximum)
    {

        T newMax;
        T newMin;

        newMin = math.compare(min, minimum) < 0 ? minimum : min;
        newMin = math.compare(newMin, maximum) > 0 ? maximum : newMin;

        newMax = math.compare(max, maximum) > 0 ? maximum : max;
        newMax = math.compare(newMax, minimum) >= 0 ? newMax : minimum;

        setMinMax(newMin, newMax);
    }

    /**
     * Intersects the passed min and max, not the current ends, with bounds, so (0,10) against
     * [2,6] sets [2,6].
     */
    @Override
    public final void intersectWith(double min, double max, IRange bounds)
    {
        setMinMaxDouble(Math.max(min, bounds.getMinValue()), Math.min(max, bounds.getMaxValue()));
    }

    @Override
    public final void expandToRange(IRange bounds)
    {
        expandTo((T) bounds.getMin(), (T) bounds.getMax());
    }

    @Override
    public final void setBoundsDouble(double min, double max)
    {
        setBounds((T) math.fromDouble(min), (T) math.fromDouble(max));
    }

    @Override
    public final void copyFrom(IRange bounds)
    {
        setMinMax((T) bounds.getMin(), (T) bounds.getMax());
    }

    /**
     * Min mode limits only the lower end and Max mode only the upper. With range [0,10] and bounds
     * [3,7], Min gives [3,10], Max gives [0,7], and any other mode gives [3,7].
     */
    @Override
    public final void clipToWithMode(IRange bounds, RangeClipMode mode)
    {
        T newMin;
        T newMax;

        switch (mode)
        {
            case Min:
                newMin = (T) bounds.getMin();
                newMax = max;
                break;
            case Max:
                newMin = min;
                newMax = (T) bounds.getMax();
                break;
            default:
                newMin = (T) bounds.getMin();
                newMax = (T) bounds.getMax();
                break;

        }

        clampTo(newMin, newMax);
    }

    /**
     * Compares the width exactly against the math's zero; DoubleRange and FloatRange override
     * this.
     */
    @Override
    public boolean isZero()
    {
        return getDiff().compareTo((T) math.zero()) == 0;
    }

    /**
     * Skips the update only when both ends already equal the new ones.
     */
    @Override
    public final void setMinMax(T minimum, T maximum)
    {
        if (Objects.equals(min, minimum) && Objects.equals(max, maximum))
        {
            return;
        }

        setBounds(minimum, maximum);
    }

    /**
     * Always assigns and notifies with kind 0. It does no equality check and does not check that
     * minimum is at or below maximum.
     */
    public final void setBounds(T minimum, T maximum)
    {
        T oldMin = this.min;
        T oldMax = this.max;

        this.min = minimum;
        this.max = maximum;

        notifyObservers(oldMin, oldMax, this.min, this.max, 0);
    }

    @Override
    public final void setMinMaxDouble(double min, double max)
    {
        setMinMax((T) math.fromDouble(min), (T) math.fromDouble(max));
    }

    @Override
    public String toString()
    {
        return String.format("%s (Min = %s, Max = %s)", getClass().toString(), min.toString(), max.toString());
    }
}
