/*
 * Creates default or bounded ranges from an element class by looking up a per-type factory in a
 * static map filled once at class load. Double, Float, Integer, Short, Long and Date map to their
 * range classes, and any other class, such as Byte, yields null. cloneRange wraps IRange.clone and
 * turns a CloneNotSupportedException into a logged null.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.Date;
import java.util.HashMap;

public abstract class RangeFactory
{
    /**
     * Each factory builds a new range with that class's default ends on every create call.
     */
    public static final Factory doubleFactory = new Factory<IRange>()
    {

        @Override
        public IRange create()
        {
            return new DoubleRange();
        }
    };
    public static final Factory floatFactory = new Factory<IRange>()
    {

        @Override
        public IRange create()
        {
            return new FloatRange();
        }
    };
    public static final Factory integerFactory = new Factory<IRange>()
    {

        @Override
        public IRange create()
        {
            return new IntegerRange();
        }
    };
    public static final Factory shortFactory = new Factory<IRange>()
    {

        @Override
        public IRange create()
        {
            return new ShortRange();
        }
    };
    public static final Factory longFactory = new Factory<IRange>()
    {

        @Override
        public IRange create()
        {
            return new LongRange();
        }
    };
    public static final Factory dateFactory = new Factory<IRange>()
    {

        @Override
        public IRange create()
        {
            return new DateRange();
        }
    };
    /**
     * Keyed by the exact boxed class; Integer maps to IntegerRange, not IndexRange.
     */
    private static final HashMap<Class<? extends Comparable>, Factory> factoriesByType = new HashMap<>();

    static
    {
        factoriesByType.put(Double.class, doubleFactory);
        factoriesByType.put(Float.class, floatFactory);
        factoriesByType.put(Integer.class, integerFactory);
        factoriesByType.put(Short.class, shortFactory);
        factoriesByType.put(Long.class, longFactory);
        factoriesByType.put(Date.class, dateFactory);
    }

    public static IRange create(Class<? extends Comparable> type)
    {
        Factory factory = factoriesByType.get(type);
        return factory != null ? (IRange) factory.create() : null;
    }

    /**
     * Creates a default range and then sets both ends through setMinMax. An unmapped type returns
     * null without using min or max.
     */
    @SuppressWarnings("unchecked")
    public static IRange createWithBounds(Class<? extends Comparable> type, Comparable min, Comparable max)
    {
        IRange range = null;
        Factory factory = factoriesByType.get(type);

        if (factory != null)
        {
            range = (IRange) factory.create();
            range.setMinMax(min, max);
        }

        return range;
    }

    public static IRange cloneRange(IRange range)
    {
        try
        {
            return range.clone();
        } catch (CloneNotSupportedException e)
        {
            IxveVioDebugLogger.getInstance().logException(e);
            return null;
        }
    }
}
