/*
 * Declares one method, invalidateElement, with no arguments or result.
 */
package com.ixvevio.core.framework;

/**
 * An element that redraws after it was invalidated.
 */
public interface IInvalidatableElement {
    void invalidateElement();
}
