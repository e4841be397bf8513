/*
 * Contract for registering and looking up service objects keyed by their Class.
 */
package com.ixvevio.core;

public interface IServiceContainer {
    void registerService(Class contractType, Object contract);
    Object getService(Class contractType);
}
