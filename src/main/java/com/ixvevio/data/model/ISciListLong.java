/*
 * Long list variant that can expose its data as a long array.
 */
package com.ixvevio.data.model;

public interface ISciListLong extends ISciList<Long>
{
    long[] asLongArray();
}
