/*
 * Read-only contract exposing a CoordinateSystem, implemented here by DefaultStrategyManager.
 */
package com.ixvevio.charting.strategyManager;

public interface IStrategyManager
{
    CoordinateSystem getCoordinateSystem();
}
