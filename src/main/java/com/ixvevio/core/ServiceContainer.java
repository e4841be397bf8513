/*
 * Maps each contract Class to one service object in a HashMap. Registering a type again replaces
 * the earlier object, and lookups of unregistered or removed types return null.
 */
package com.ixvevio.core;

import java.util.HashMap;

public class ServiceContainer implements IServiceContainer {

    private final HashMap services;

    public ServiceContainer() {
        services = new HashMap<>();
    }

    @Override
    public void registerService(Class contractType, Object contract) {
        services.put(contractType, contract);
    }

    @Override
    public Object getService(Class contractType) {
        return services.get(contractType);
    }

    public void deregisterService(Class contractType) {
        services.remove(contractType);
    }
}
