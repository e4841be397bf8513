/*
 * Exposes a size and a call that writes values into a DoubleValues destination, given an
 * IntegerValues of indexes.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

public interface IDoubleValuesProvider
{
    int size();

    void fillValues(DoubleValues destination, IntegerValues indexes);
}
