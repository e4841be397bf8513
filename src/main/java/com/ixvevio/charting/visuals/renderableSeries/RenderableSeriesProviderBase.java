/*
 * Base for helpers that attach to a series' service container and keep a typed reference to the
 * series registered there, checked against the class given at construction.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public abstract class RenderableSeriesProviderBase<TRenderableSeries extends IRenderableSeriesCore> implements IAttachable
{
    private final Class<TRenderableSeries> seriesType;

    protected TRenderableSeries renderableSeries;

    protected RenderableSeriesProviderBase(Class seriesType)
    {
        this.seriesType = seriesType;
    }

    private boolean attached;

    @Override
    public void attachTo(IServiceContainer container)
    {
        final IRenderableSeriesCore baseSeries = (IRenderableSeriesCore) container.getService(IRenderableSeriesCore.class);
        // Attaching to the series already held returns early, and a null lookup while nothing is
        // held also returns here, leaving attached false.
        if (renderableSeries == baseSeries)
        {
            return;
        }

        renderableSeries = (TRenderableSeries) Guard.checkInstanceOf(baseSeries, seriesType);
        attached = true;
    }

    @Override
    public void detach()
    {
        renderableSeries = null;
        attached = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }
}
