/*
 * Implementers receive a hit test result plus whether to interpolate values.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

/**
 * Something whose content is refreshed from the result of a hit test.
 */
public interface IHitTestInfoUpdatable {
    void update(HitTestInfo hitTestInfo, boolean interpolate);
}
