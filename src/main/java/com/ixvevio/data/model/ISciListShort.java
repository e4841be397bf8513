/*
 * Short list variant that can expose its data as a short array.
 */
package com.ixvevio.data.model;

public interface ISciListShort extends ISciList<Short>
{
    short[] asShortArray();
}
