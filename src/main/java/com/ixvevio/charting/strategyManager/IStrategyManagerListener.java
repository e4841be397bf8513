/*
 * Callback that receives the strategy manager that reports a change.
 */
package com.ixvevio.charting.strategyManager;

public interface IStrategyManagerListener {
    void onStrategyManagerChanged(IStrategyManager sender);
}
