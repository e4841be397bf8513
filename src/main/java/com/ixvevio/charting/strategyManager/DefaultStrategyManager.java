/*
 * Strategy manager tied to one surface. On construction it finds the surface's event aggregator
 * and subscribes a handler for CoordinateSystemMessage. Callers read the stored coordinate system
 * through getCoordinateSystem, which returns the field as it stands.
 */
package com.ixvevio.charting.strategyManager;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.IMessage;

public class DefaultStrategyManager implements IStrategyManager
{
    private final IIxveVioSurface surface;
    private CoordinateSystem coordinateSystem;

    public DefaultStrategyManager(final IIxveVioSurface surface)
    {
        this.surface = surface;

        // The surface's service container must supply an IEventAggregator, because the lookup
        // result is cast without a check.
        IEventAggregator eventAggregator = (IEventAggregator) surface.getServices().getService(IEventAggregator.class);

        eventAggregator.subscribeWithReference(CoordinateSystemMessage.class, new Action1<IMessage>()
        {
            @Override
            public void invoke(IMessage data)
            {
                // coordinate system messages are not supported and fail on arrival
                throw null;
            }
        }, true);
    }

    @Override
    public final CoordinateSystem getCoordinateSystem()
    {
        return coordinateSystem;
    }
}
