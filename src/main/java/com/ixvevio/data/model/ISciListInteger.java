/*
 * Integer list variant that can expose its data as an int array.
 */
package com.ixvevio.data.model;

public interface ISciListInteger extends ISciList<Integer>
{
    int[] asIntegerArray();
}
