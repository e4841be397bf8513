/*
 * Shared attach and detach logic for hit providers. attachTo() takes the renderable series from
 * the service container and keeps that series' render pass data after checking it against the
 * class given to the constructor. detach() clears both fields and the attached flag. Subclass
 * hitTest() methods read both fields, which are null before attachTo() and after detach().
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class HitProviderBase<T extends ISeriesRenderPassData> implements IHitProvider
{
    protected IRenderableSeries renderableSeries;
    protected ISeriesRenderPassData renderPassData;

    private final Class dataClass;
    private boolean attached;

    protected HitProviderBase(Class dataClass)
    {
        this.dataClass = dataClass;
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        renderableSeries = (IRenderableSeries) services.getService(IRenderableSeries.class);
        renderPassData = (ISeriesRenderPassData) Guard.checkInstanceOf(renderableSeries.getRenderPassData(), dataClass);

        attached = true;
    }

    @Override
    public void detach()
    {
        renderableSeries = null;
        renderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }
}
