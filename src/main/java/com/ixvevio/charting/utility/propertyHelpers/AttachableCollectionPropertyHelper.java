/*
 * Specializes the collection helper for IAttachable elements: each element attached by the base
 * class is attached to the holder's services, and each detached element has detach called on it.
 */
package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;

public class AttachableCollectionPropertyHelper<E extends IAttachable> extends CollectionPropertyHelper<E>
{
    public AttachableCollectionPropertyHelper(IPropertyHolder holder, int listenerId) {
        super(holder, listenerId);
    }

    @Override
    protected void attachElement(IAttachable element, IServiceContainer parentServices) {
        // parentServices is the holder's own service container, taken by the base class.
        element.attachTo(parentServices);
    }

    @Override
    protected void detachElement(IAttachable element) {
        element.detach();
    }
}
