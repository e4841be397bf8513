/*
 * Applies the rising wave to the Y values of an X/Y series and leaves X untouched. Y is flattened
 * to the baseline when the animation begins, raised frame by frame toward the saved copy, rebuilt
 * for the current progress on refresh, and restored from the copy on detach.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyTransformation<T extends XyRenderPassData> extends WaveTransformationBase<T>
{
    private final FloatValues originalY = new FloatValues();

    public WaveXyTransformation(Class dataType, double baseValue, float waveWidthFraction)
    {
        super(dataType, baseValue, waveWidthFraction);
    }

    @Override
    protected void restoreData()
    {
        ((XyRenderPassData)renderPassData).yFloats.clear();
        
        ((XyRenderPassData)renderPassData).yFloats.add(originalY.getItemsArray(), 0, originalY.size());
    }

    @Override
    protected void restartAnimation()
    {
        if (!renderPassData.hasData())
        {
            return;
        }
        
        // Points the wave has not yet reached are set to the baseline.
        applyStartValues(((XyRenderPassData)renderPassData).yFloats);
    }
    
    @Override
    protected void saveData()
    {
        // The superclass first computes the baseline pixel value from the Y calculator.
        super.saveData();
        
        originalY.clear();
        originalY.add(((XyRenderPassData)renderPassData).yFloats.getItemsArray(), 0, ((XyRenderPassData)renderPassData).getPointCount());
    }

    @Override
    protected void animateFrame(float frameProgress)
    {
        applyWave(frameProgress, ((XyRenderPassData)renderPassData).yFloats, originalY);
    }

    @Override
    protected void completeWave()
    {
        float baseValue = getBaseValue();
        
        float[] y = ((XyRenderPassData)renderPassData).yFloats.getItemsArray();
        
        int count = ((XyRenderPassData)renderPassData).getPointCount();
        
        for (int i = 0; i < count; i++)
        {
            // Equivalent to assigning the baseline to each Y.
            y[i] += (baseValue - y[i]);
        }
    }
}
