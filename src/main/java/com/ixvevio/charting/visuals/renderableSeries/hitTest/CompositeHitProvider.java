/*
 * Passes hit testing, attach and detach to a fixed array of providers, in order. One result object
 * goes through every provider. isHit and isSelected end true if any provider set them, while the
 * other fields keep whatever the last provider wrote.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.IServiceContainer;

/**
 * Runs several hit providers in turn on one result; a later provider may only add a hit, never
 * take one back.
 */
public class CompositeHitProvider implements IHitProvider
{
    private final IHitProvider[] hitProviders;
    private boolean attached;

    public CompositeHitProvider(IHitProvider... hitProviders)
    {
        this.hitProviders = hitProviders;
    }

    @Override
    public void hitTest(HitTestInfo result)
    {
        boolean isHit = false;
        boolean isSelected = false;
        // With no providers, both flags end false.
        for (IHitProvider hitProvider : hitProviders)
        {
            hitProvider.hitTest(result);
            isHit |= result.isHit;
            isSelected |= result.isSelected;
        }
        result.isHit = isHit;
        result.isSelected = isSelected;
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        for (IHitProvider hitProvider : hitProviders)
        {
            hitProvider.attachTo(services);
        }
        // The attached flag belongs to this object and does not ask the children.
        attached = true;
    }

    @Override
    public void detach()
    {
        for (IHitProvider hitProvider : hitProviders)
        {
            hitProvider.detach();
        }
        attached = false;
    }

    @Override
    public boolean isAttached()
    {
        return attached;
    }
}
