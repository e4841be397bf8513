/*
 * Float list variant that can expose its data as a float array.
 */
package com.ixvevio.data.model;

public interface ISciListFloat extends ISciList<Float>
{
    float[] asFloatArray();

}
