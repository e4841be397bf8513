/*
 * Double list variant that can expose its data as a double array.
 */
package com.ixvevio.data.model;

public interface ISciListDouble extends ISciList<Double>
{
    double[] asDoubleArray();

}
