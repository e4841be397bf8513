/*
 * Date list variant whose array form is a long array.
 */
package com.ixvevio.data.model;

import java.util.Date;

public interface ISciListDate extends ISciList<Date>
{
    long[] asDateArray();
}
