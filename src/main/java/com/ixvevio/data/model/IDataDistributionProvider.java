/*
 * Reports whether the data is sorted and whether its values are evenly spaced.
 */
package com.ixvevio.data.model;

public interface IDataDistributionProvider
{
    boolean isSorted();

    boolean isEvenlySpaced();
}
