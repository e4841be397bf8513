/*
 * Gives a shared life cycle to transformations that rewrite a series' render pass data during an
 * animation and put it back afterwards. attachTo fetches the series and its data from the service
 * container and saves a copy through saveData. beginAnimation and updateTransformation push the
 * current progress into the data through updateRenderPassData, and refresh re-saves and restarts
 * only mid-animation. detach restores the saved copy through restoreData and drops both
 * references, while subclasses read the change in progress between frames with takeDelta.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class BaseRenderPassDataTransformation<TRenderPassData extends ISeriesRenderPassData> implements IRenderPassDataTransformation
{
    protected ISeriesRenderPassData renderPassData;
    private final Class dataType;
    private IRenderableSeries renderableSeries;
    private boolean attached;
    private boolean animating;
    private float progress;
    /**
     * Progress seen at the previous takeDelta call.
     */
    private float lastProgress;
    
    protected BaseRenderPassDataTransformation(Class dataType)
    {
        this.dataType = dataType;
    }
    
    protected abstract void saveData();
    
    @Override
    public final void refresh()
    {
        // Only a running animation on attached data is re-saved and restarted; otherwise a refresh
        // does nothing.
        if (attached && animating)
        {
            saveData();
            restartAnimation();
        }
    }

    protected abstract void restartAnimation();

    @Override
    public void beginAnimation(float startProgress)
    {
        progress = startProgress;        
        animating = true;
        
        if (attached)
        {
            IReadWriteLock lock = renderPassData.getLock();
            
            lock.lockRead();
            
            try
            {
                updateRenderPassData();
            }
            finally
            {
                lock.unlockRead();
            }
        }
    }
    
    @Override
    public void attachTo(IServiceContainer services)
    {
        renderableSeries = (IRenderableSeries) services.getService(IRenderableSeries.class);
        // The render pass data must be an instance of the dataType given to the constructor.
        renderPassData = (ISeriesRenderPassData) Guard.checkInstanceOf(renderableSeries.getRenderPassData(), dataType);
        
        attached = true;

        // With no data, saveData is skipped and the saved copies keep whatever they held.
        if (renderPassData.hasData())
        {
            IReadWriteLock lock = renderPassData.getLock();
            
            lock.lockRead();
            try
            {
                saveData();                
            }
            finally
            {
                lock.unlockRead();                
            }
        }
    }
    
    public final float takeDelta()
    {
        // Example: progress 0.45 after a previous call at 0.3 gives 0.15, and a second call with
        // no progress change gives 0.
        float result = progress - lastProgress;
        lastProgress = progress;
        return result;
    }
    
    public final float getProgress()
    {
        return progress;
    }

    protected abstract void restoreData();

    @Override
    public void detach()
    {
        // Requires a prior attachTo: renderPassData is dereferenced here and set to null below, so
        // a second detach without re-attaching throws a NullPointerException.
        IReadWriteLock lock = renderPassData.getLock();
        
        lock.lockRead();
        try
        {
            restoreData();
        }
        finally
        {
            lock.unlockRead();
        }
        
        renderableSeries = null;
        renderPassData = null;
        
        attached = false;
    }
    
    @Override
    public final boolean isAttached()
    {
        return attached;
    }

    @Override
    public final void setProgress(float progress)
    {
        this.progress = progress;
    }

    @Override
    public void onAnimationEnd()
    {
        animating = false;
        // Both values are zeroed only while attached, so the next takeDelta measures from 0.
        if (attached)
        {
            progress = 0f;
            lastProgress = 0f;
        }
    }

    @Override
    public final void updateTransformation()
    {
        if (attached)
        {
            updateRenderPassData();
        }
    }
    
    protected abstract void updateRenderPassData();
}
