/*
 * One getter that returns the chart's service container.
 */
package com.ixvevio.core;

/**
 * An element that gives access to the services of the chart it belongs to.
 */
public interface IServiceProvider {
    IServiceContainer getServices();
}
