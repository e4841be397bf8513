/*
 * Axis provider that exposes the ticks it computes as an AxisTicks instance.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

public interface ITickProvider extends IAxisProviderBase {
    AxisTicks getAxisTicks();
}
