/*
 * Adds distribution flags and index lookup of a value under a SearchMode.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

public interface ISmartList<T extends Comparable<T>> extends
        IDataDistributionProvider,
        ISciList<T>
{
    int findIndex(Comparable value, SearchMode searchMode);
}
