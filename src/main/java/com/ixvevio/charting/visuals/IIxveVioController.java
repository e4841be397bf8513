/*
 * Joins invalidation and update suspension into one controller contract without adding members.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;

public interface IIxveVioController extends IInvalidatableElement, ISuspendable
{
}
