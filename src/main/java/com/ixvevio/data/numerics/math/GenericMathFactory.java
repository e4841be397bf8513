/*
 * Holds one shared instance of each IMath implementation and finds them by boxed value class. The
 * static block fills the private map once, when the class loads, and getMath only reads it, so
 * every caller asking for a given type receives the same instance.
 */
package com.ixvevio.data.numerics.math;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class GenericMathFactory {
    public static final IMath doubleMath = new DoubleMath();
    public static final IMath floatMath = new FloatMath();
    public static final IMath integerMath = new IntegerMath();
    public static final IMath longMath = new LongMath();
    public static final IMath shortMath = new ShortMath();
    public static final IMath byteMath = new ByteMath();
    public static final IMath dateMath = new DateMath();
    // Allows to get math by type
    private static Map mathByType = new HashMap();

    static {
        mathByType.put(Double.class, doubleMath);
        mathByType.put(Float.class, floatMath);
        mathByType.put(Integer.class, integerMath);
        mathByType.put(Long.class, longMath);
        mathByType.put(Short.class, shortMath);
        mathByType.put(Byte.class, byteMath);
        mathByType.put(Date.class, dateMath);
    }

    /**
     * The lookup matches the exact Class object, so a primitive such as int.class, or a subclass
     * of Date, is not found and raises NoSuchElementException.
     */
    public static IMath getMath(Class type) {
        IMath math = (IMath) mathByType.get(type);
        if (math == null) {
            throw new NoSuchElementException(String.format("GenericClass doesn't support Class<%s>", type.getSimpleName()));
        } else {
            return math;
        }
    }
}
