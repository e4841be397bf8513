package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;

/**
 * Owner of the collections kept in step by the property helpers: it hands out its services,
 * redraws on change and can hold its updates while a collection is swapped.
 */
public interface IPropertyHolder extends IServiceProvider, IInvalidatableElement, ISuspendable {
}
